// Stand-in for the unserved message library type com.belrolin.roe.GetTopGainerStocksRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetTopGainerStocksRequestMessage extends RogMessageImpl
{
    public static GetTopGainerStocksRequestMessage create() { return new GetTopGainerStocksRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getDateAsTimestamp() { return longField("dateAsTimestamp"); }

    public double getGainThreshold() { return doubleField("gainThreshold"); }

    public int getMaxCount() { return intField("maxCount"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetTopGainerStocksRequestMessage.this); }

        public Serializer dateAsTimestamp(long value) { return set("dateAsTimestamp", value); }

        public Serializer gainThreshold(double value) { return set("gainThreshold", value); }

        public Serializer maxCount(int value) { return set("maxCount", value); }
    }
}
