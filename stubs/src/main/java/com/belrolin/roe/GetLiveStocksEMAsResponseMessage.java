// Stand-in for the unserved message library type com.belrolin.roe.GetLiveStocksEMAsResponseMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLiveStocksEMAsResponseMessage extends RogMessageImpl
{
    public static GetLiveStocksEMAsResponseMessage create() { return new GetLiveStocksEMAsResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public boolean getEmpty() { return booleanField("empty"); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLiveStocksEMAsResponseMessage.this); }

        public Serializer emas(byte[] buffer, int offset, int length) { return addSerialized("emas", buffer, offset, length); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }

        public Serializer empty(boolean value) { return set("empty", value); }

        public Serializer status(String value) { return set("status", value); }
    }
}
