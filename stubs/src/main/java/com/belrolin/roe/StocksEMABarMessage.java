// Stand-in base of the message library's exponential moving-average messages (Stocks{Second,Minute,Hour}EMAMessage): their fields.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;

public abstract class StocksEMABarMessage extends StocksMovingAverageMessage
{
    public MALine getSignalLine() { return entityField("signalLine", MALine.class); }

    public int getZeroCrossover() { return intField("zeroCrossover"); }

    public int getSignalCrossover() { return intField("signalCrossover"); }

    public int getZeroLineCrossover() { return intField("zeroLineCrossover"); }

    public abstract static class EMASerializer<S extends EMASerializer<S>> extends MASerializer<S>
    {
        protected EMASerializer(RogNodeImpl node) { super(node); }

        public MALine.Serializer signalLine()
        {
            MALine value = MALine.create();
            set("signalLine", value);
            return value.serializer();
        }

        public S zeroCrossover(int value) { return set("zeroCrossover", value); }

        public S signalCrossover(int value) { return set("signalCrossover", value); }

        public S zeroLineCrossover(int value) { return set("zeroLineCrossover", value); }
    }
}
