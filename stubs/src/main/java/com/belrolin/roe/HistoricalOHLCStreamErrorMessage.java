// Stand-in for the unserved message library type com.belrolin.roe.HistoricalOHLCStreamErrorMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class HistoricalOHLCStreamErrorMessage extends RogMessageImpl
{
    public static HistoricalOHLCStreamErrorMessage create() { return new HistoricalOHLCStreamErrorMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getStreamId() { return longField("streamId"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(HistoricalOHLCStreamErrorMessage.this); }

        public Serializer streamId(long value) { return set("streamId", value); }

        public Serializer error(String value) { return set("error", value); }
    }
}
