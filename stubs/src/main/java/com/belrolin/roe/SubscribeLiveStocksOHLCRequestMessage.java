// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveStocksOHLCRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class SubscribeLiveStocksOHLCRequestMessage extends RogMessageImpl
{
    public static SubscribeLiveStocksOHLCRequestMessage create() { return new SubscribeLiveStocksOHLCRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(SubscribeLiveStocksOHLCRequestMessage.this); }

        public Serializer frequency(OHLCFrequency value) { return set("frequency", value); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }
    }
}
