// Stand-in for the unserved message library type com.belrolin.roe.OpenHistoricalStocksOHLCStreamRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class OpenHistoricalStocksOHLCStreamRequestMessage extends RogMessageImpl
{
    public static OpenHistoricalStocksOHLCStreamRequestMessage create() { return new OpenHistoricalStocksOHLCStreamRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public long getFromAsTimestamp() { return longField("fromAsTimestamp"); }

    public long getToAsTimestamp() { return longField("toAsTimestamp"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(OpenHistoricalStocksOHLCStreamRequestMessage.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer frequency(OHLCFrequency value) { return set("frequency", value); }

        public Serializer fromAsTimestamp(long value) { return set("fromAsTimestamp", value); }

        public Serializer toAsTimestamp(long value) { return set("toAsTimestamp", value); }
    }
}
