// Stand-in for the unserved message library type com.belrolin.roe.StocksMinuteSMAMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksMinuteSMAMessage extends RogMessageImpl
{
    public static StocksMinuteSMAMessage create() { return new StocksMinuteSMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksMinuteSMAMessage copy() { return (StocksMinuteSMAMessage)super.copy(); }

    public String getSymbol() { return stringField("symbol"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getPrice() { return doubleField("price"); }

    public MALine getSlowLine() { return entityField("slowLine", MALine.class); }

    public MALine getFastLine() { return entityField("fastLine", MALine.class); }

    public double getMacd() { return doubleField("macd"); }

    public int getCrossover() { return intField("crossover"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksMinuteSMAMessage.this); }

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

        public Serializer crossover(int value) { return set("crossover", value); }
    }
}
