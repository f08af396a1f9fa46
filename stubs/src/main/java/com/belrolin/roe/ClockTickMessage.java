// Stand-in for the unserved message library type com.belrolin.roe.ClockTickMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class ClockTickMessage extends RogMessageImpl
{
    public static ClockTickMessage create() { return new ClockTickMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public ClockTickMessage copy() { return (ClockTickMessage)super.copy(); }

    public long getSourceTimestamp() { return longField("sourceTimestamp"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(ClockTickMessage.this); }

        public Serializer sourceTimestamp(long value) { return set("sourceTimestamp", value); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }
    }
}
