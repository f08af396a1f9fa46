// Stand-in for the unserved message library type com.belrolin.roe.StocksDayOHLCMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksDayOHLCMessage extends RogMessageImpl
{
    public static StocksDayOHLCMessage create() { return new StocksDayOHLCMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksDayOHLCMessage copy() { return (StocksDayOHLCMessage)super.copy(); }

    public String getSymbol() { return stringField("symbol"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getOpen() { return doubleField("open"); }

    public double getHigh() { return doubleField("high"); }

    public double getLow() { return doubleField("low"); }

    public double getClose() { return doubleField("close"); }

    public long getVolume() { return longField("volume"); }

    public long getCount() { return longField("count"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksDayOHLCMessage.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }

        public Serializer timestamp(long value) { return set("timestamp", value); }

        public Serializer open(double value) { return set("open", value); }

        public Serializer high(double value) { return set("high", value); }

        public Serializer low(double value) { return set("low", value); }

        public Serializer close(double value) { return set("close", value); }

        public Serializer volume(long value) { return set("volume", value); }

        public Serializer count(long value) { return set("count", value); }
    }
}
