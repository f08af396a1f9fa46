// Stand-in for the unserved message library type com.belrolin.roe.GetLiveStocksTradeAggregatesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLiveStocksTradeAggregatesRequestMessage extends RogMessageImpl
{
    public static GetLiveStocksTradeAggregatesRequestMessage create() { return new GetLiveStocksTradeAggregatesRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLiveStocksTradeAggregatesRequestMessage.this); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }
    }
}
