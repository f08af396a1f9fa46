// Stand-in for the unserved message library type com.belrolin.roe.StocksMinuteEMAMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksMinuteEMAMessage extends RogMessageImpl
{
    public static StocksMinuteEMAMessage create() { return new StocksMinuteEMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksMinuteEMAMessage copy() { return (StocksMinuteEMAMessage)super.copy(); }

    public String getSymbol() { return stringField("symbol"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getPrice() { return doubleField("price"); }

    public MALine getSlowLine() { return entityField("slowLine", MALine.class); }

    public MALine getFastLine() { return entityField("fastLine", MALine.class); }

    public double getMacd() { return doubleField("macd"); }

    public MALine getSignalLine() { return entityField("signalLine", MALine.class); }

    public int getZeroCrossover() { return intField("zeroCrossover"); }

    public int getSignalCrossover() { return intField("signalCrossover"); }

    public int getZeroLineCrossover() { return intField("zeroLineCrossover"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksMinuteEMAMessage.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }

        public Serializer timestamp(long value) { return set("timestamp", value); }

        public Serializer price(double value) { return set("price", value); }

        public MALine.Serializer slowLine()
        {
            MALine value = MALine.create();
            set("slowLine", value);
            return value.serializer();
        }

        public MALine.Serializer fastLine()
        {
            MALine value = MALine.create();
            set("fastLine", value);
            return value.serializer();
        }

        public Serializer macd(double value) { return set("macd", value); }

        public MALine.Serializer signalLine()
        {
            MALine value = MALine.create();
            set("signalLine", value);
            return value.serializer();
        }

        public Serializer zeroCrossover(int value) { return set("zeroCrossover", value); }

        public Serializer signalCrossover(int value) { return set("signalCrossover", value); }

        public Serializer zeroLineCrossover(int value) { return set("zeroLineCrossover", value); }
    }
}
