// Stand-in for the unserved message library type com.belrolin.roe.HistoricalOHLCStreamStartMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class HistoricalOHLCStreamStartMessage extends RogMessageImpl
{
    public static HistoricalOHLCStreamStartMessage create() { return new HistoricalOHLCStreamStartMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getStreamId() { return longField("streamId"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(HistoricalOHLCStreamStartMessage.this); }

        public Serializer streamId(long value) { return set("streamId", value); }
    }
}
