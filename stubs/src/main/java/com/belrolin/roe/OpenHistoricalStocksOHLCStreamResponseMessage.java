// Stand-in for the unserved message library type com.belrolin.roe.OpenHistoricalStocksOHLCStreamResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class OpenHistoricalStocksOHLCStreamResponseMessage extends RogMessageImpl
{
    public static OpenHistoricalStocksOHLCStreamResponseMessage create() { return new OpenHistoricalStocksOHLCStreamResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getStreamId() { return longField("streamId"); }

    public String getStreamConnectionDescriptor() { return stringField("streamConnectionDescriptor"); }

    public int getStartExpiryTime() { return intField("startExpiryTime"); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(OpenHistoricalStocksOHLCStreamResponseMessage.this); }

        public Serializer streamId(long value) { return set("streamId", value); }

        public Serializer streamConnectionDescriptor(String value) { return set("streamConnectionDescriptor", value); }

        public Serializer startExpiryTime(int value) { return set("startExpiryTime", value); }

        public Serializer status(String value) { return set("status", value); }
    }
}
