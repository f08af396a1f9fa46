// Stand-in for the unserved message library type com.belrolin.roe.StocksOHLCFields.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksOHLCFields extends RogNodeImpl
{
    public static StocksOHLCFields create() { return new StocksOHLCFields(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getOpen() { return doubleField("open"); }

    public double getHigh() { return doubleField("high"); }

    public double getLow() { return doubleField("low"); }

    public double getClose() { return doubleField("close"); }

    public long getVolume() { return longField("volume"); }

    public long getCount() { return longField("count"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksOHLCFields.this); }

        public Serializer timestamp(long value) { return set("timestamp", value); }

        public Serializer open(double value) { return set("open", value); }

        public Serializer high(double value) { return set("high", value); }

        public Serializer low(double value) { return set("low", value); }

        public Serializer close(double value) { return set("close", value); }

        public Serializer volume(long value) { return set("volume", value); }

        public Serializer count(long value) { return set("count", value); }
    }
}
