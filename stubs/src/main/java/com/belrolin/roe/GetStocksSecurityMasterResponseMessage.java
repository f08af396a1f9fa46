// Stand-in for the unserved message library type com.belrolin.roe.GetStocksSecurityMasterResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetStocksSecurityMasterResponseMessage extends RogMessageImpl
{
    public static GetStocksSecurityMasterResponseMessage create() { return new GetStocksSecurityMasterResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public StocksSecurity[] getSecurities() { return entitiesField("securities", StocksSecurity.class).toArray(new StocksSecurity[0]); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetStocksSecurityMasterResponseMessage.this); }

        public StocksSecurity.Serializer securities() { return add("securities", StocksSecurity.create()).serializer(); }

        public Serializer status(String value) { return set("status", value); }
    }
}
