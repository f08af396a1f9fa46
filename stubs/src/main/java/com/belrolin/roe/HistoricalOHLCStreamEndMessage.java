// Stand-in for the unserved message library type com.belrolin.roe.HistoricalOHLCStreamEndMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class HistoricalOHLCStreamEndMessage extends RogMessageImpl
{
    public static HistoricalOHLCStreamEndMessage create() { return new HistoricalOHLCStreamEndMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getStreamId() { return longField("streamId"); }

    public int getCount() { return intField("count"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(HistoricalOHLCStreamEndMessage.this); }

        public Serializer streamId(long value) { return set("streamId", value); }

        public Serializer count(int value) { return set("count", value); }
    }
}
