// Stand-in base of the message library's moving-average messages (Stocks{Second,Minute,Hour}{SMA,EMA}Message): their fields.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public abstract class StocksMovingAverageMessage extends RogMessageImpl
{
    public String getSymbol() { return stringField("symbol"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getPrice() { return doubleField("price"); }

    public MALine getSlowLine() { return entityField("slowLine", MALine.class); }

    public MALine getFastLine() { return entityField("fastLine", MALine.class); }

    public double getMacd() { return doubleField("macd"); }

    public abstract static class MASerializer<S extends MASerializer<S>> extends RogSerializer<S>
    {
        protected MASerializer(RogNodeImpl node) { super(node); }

        public S symbol(String value) { return set("symbol", value); }

        public S symbol(XString value) { return set("symbol", value); }

        public S dataset(Dataset value) { return set("dataset", value); }

        public S timestamp(long value) { return set("timestamp", value); }

        public S price(double value) { return set("price", value); }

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

        public S macd(double value) { return set("macd", value); }
    }
}
