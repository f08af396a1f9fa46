// Stand-in base of the message library's OHLC bar messages (Stocks{Second,Minute,Hour,Day}OHLCMessage): their fields.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public abstract class StocksOHLCBarMessage extends RogMessageImpl
{
    public String getSymbol() { return stringField("symbol"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getOpen() { return doubleField("open"); }

    public double getHigh() { return doubleField("high"); }

    public double getLow() { return doubleField("low"); }

    public double getClose() { return doubleField("close"); }

    public long getVolume() { return longField("volume"); }

    public long getCount() { return longField("count"); }

    public long getLateUpdates() { return longField("lateUpdates"); }

    public long getMaxLatenessMs() { return longField("maxLatenessMs"); }

    public abstract static class BarSerializer<S extends BarSerializer<S>> extends RogSerializer<S>
    {
        protected BarSerializer(RogNodeImpl node) { super(node); }

        public S symbol(String value) { return set("symbol", value); }

        public S symbol(XString value) { return set("symbol", value); }

        public S dataset(Dataset value) { return set("dataset", value); }

        public S timestamp(long value) { return set("timestamp", value); }

        public S open(double value) { return set("open", value); }

        public S high(double value) { return set("high", value); }

        public S low(double value) { return set("low", value); }

        public S close(double value) { return set("close", value); }

        public S volume(long value) { return set("volume", value); }

        public S count(long value) { return set("count", value); }

        public S lateUpdates(long value) { return set("lateUpdates", value); }

        public S maxLatenessMs(long value) { return set("maxLatenessMs", value); }
    }
}
