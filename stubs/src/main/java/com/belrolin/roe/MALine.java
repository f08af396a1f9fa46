// Stand-in for the unserved message library type com.belrolin.roe.MALine.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class MALine extends RogNodeImpl
{
    public static MALine create() { return new MALine(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public int getPeriods() { return intField("periods"); }

    public int getCount() { return intField("count"); }

    public double getMa() { return doubleField("ma"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(MALine.this); }

        public Serializer periods(int value) { return set("periods", value); }

        public Serializer count(int value) { return set("count", value); }

        public Serializer ma(double value) { return set("ma", value); }
    }
}
