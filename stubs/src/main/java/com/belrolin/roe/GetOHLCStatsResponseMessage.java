// Stand-in for the unserved message library type com.belrolin.roe.GetOHLCStatsResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetOHLCStatsResponseMessage extends RogMessageImpl
{
    public static GetOHLCStatsResponseMessage create() { return new GetOHLCStatsResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getLateUpdates() { return longField("lateUpdates"); }

    public long getLatenessSamples() { return longField("latenessSamples"); }

    public double getLatenessMeanMs() { return doubleField("latenessMeanMs"); }

    public long getLatenessMaxMs() { return longField("latenessMaxMs"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetOHLCStatsResponseMessage.this); }

        public Serializer lateUpdates(long value) { return set("lateUpdates", value); }

        public Serializer latenessSamples(long value) { return set("latenessSamples", value); }

        public Serializer latenessMeanMs(double value) { return set("latenessMeanMs", value); }

        public Serializer latenessMaxMs(long value) { return set("latenessMaxMs", value); }
    }
}
