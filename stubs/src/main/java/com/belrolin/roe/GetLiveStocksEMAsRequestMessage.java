// Stand-in for the unserved message library type com.belrolin.roe.GetLiveStocksEMAsRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLiveStocksEMAsRequestMessage extends RogMessageImpl
{
    public static GetLiveStocksEMAsRequestMessage create() { return new GetLiveStocksEMAsRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public XString getSymbolUnsafe() { return xstringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLiveStocksEMAsRequestMessage.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }

        public Serializer frequency(OHLCFrequency value) { return set("frequency", value); }
    }
}
