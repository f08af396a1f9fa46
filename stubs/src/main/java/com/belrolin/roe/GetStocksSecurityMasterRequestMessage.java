// Stand-in for the unserved message library type com.belrolin.roe.GetStocksSecurityMasterRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetStocksSecurityMasterRequestMessage extends RogMessageImpl
{
    public static GetStocksSecurityMasterRequestMessage create() { return new GetStocksSecurityMasterRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String[] getExchanges() { return stringsField("exchanges"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetStocksSecurityMasterRequestMessage.this); }

        public Serializer exchanges(String... values) { return set("exchanges", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }
    }
}
