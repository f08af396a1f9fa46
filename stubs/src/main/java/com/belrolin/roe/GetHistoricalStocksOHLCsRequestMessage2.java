// Stand-in for the unserved message library type com.belrolin.roe.GetHistoricalStocksOHLCsRequestMessage2.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetHistoricalStocksOHLCsRequestMessage2 extends RogMessageImpl
{
    public static GetHistoricalStocksOHLCsRequestMessage2 create() { return new GetHistoricalStocksOHLCsRequestMessage2(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }

    public long getFromAsTimestamp() { return longField("fromAsTimestamp"); }

    public long getToAsTimestamp() { return longField("toAsTimestamp"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetHistoricalStocksOHLCsRequestMessage2.this); }

        public Serializer frequency(OHLCFrequency value) { return set("frequency", value); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }

        public Serializer fromAsTimestamp(long value) { return set("fromAsTimestamp", value); }

        public Serializer toAsTimestamp(long value) { return set("toAsTimestamp", value); }
    }
}
