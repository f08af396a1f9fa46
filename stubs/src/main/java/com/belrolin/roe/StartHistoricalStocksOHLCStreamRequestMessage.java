// Stand-in for the unserved message library type com.belrolin.roe.StartHistoricalStocksOHLCStreamRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartHistoricalStocksOHLCStreamRequestMessage extends RogMessageImpl
{
    public static StartHistoricalStocksOHLCStreamRequestMessage create() { return new StartHistoricalStocksOHLCStreamRequestMessage(); }

    @Override public int getMessageType() { return 225; }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StartHistoricalStocksOHLCStreamRequestMessage copy() { return (StartHistoricalStocksOHLCStreamRequestMessage)super.copy(); }

    public long getStreamId() { return longField("streamId"); }

    public int getRate() { return intField("rate"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartHistoricalStocksOHLCStreamRequestMessage.this); }

        public Serializer streamId(long value) { return set("streamId", value); }

        public Serializer rate(int value) { return set("rate", value); }
    }
}
