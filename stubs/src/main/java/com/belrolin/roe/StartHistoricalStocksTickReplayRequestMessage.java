// Stand-in for the unserved message library type com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartHistoricalStocksTickReplayRequestMessage extends RogMessageImpl
{
    public static StartHistoricalStocksTickReplayRequestMessage create() { return new StartHistoricalStocksTickReplayRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StartHistoricalStocksTickReplayRequestMessage copy() { return (StartHistoricalStocksTickReplayRequestMessage)super.copy(); }

    public String getDate() { return stringField("date"); }

    public HistoricalFeedRateType getRateType() { return enumField("rateType", HistoricalFeedRateType.class); }

    public int getRate() { return intField("rate"); }

    public String getStartTime() { return stringField("startTime"); }

    public String getStartPoint() { return stringField("startPoint"); }

    public String getDuration() { return stringField("duration"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartHistoricalStocksTickReplayRequestMessage.this); }

        public Serializer date(String value) { return set("date", value); }

        public Serializer rateType(HistoricalFeedRateType value) { return set("rateType", value); }

        public Serializer rate(int value) { return set("rate", value); }

        public Serializer startTime(String value) { return set("startTime", value); }

        public Serializer startPoint(String value) { return set("startPoint", value); }

        public Serializer duration(String value) { return set("duration", value); }
    }
}
