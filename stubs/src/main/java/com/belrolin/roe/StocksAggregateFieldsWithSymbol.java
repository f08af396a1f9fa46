// Stand-in for the unserved message library type com.belrolin.roe.StocksAggregateFieldsWithSymbol.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksAggregateFieldsWithSymbol extends RogNodeImpl
{
    public static StocksAggregateFieldsWithSymbol create() { return new StocksAggregateFieldsWithSymbol(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getOpenPrice() { return doubleField("openPrice"); }

    public long getOpenTime() { return longField("openTime"); }

    public double getHighPrice() { return doubleField("highPrice"); }

    public double getLowPrice() { return doubleField("lowPrice"); }

    public double getLastPrice() { return doubleField("lastPrice"); }

    public int getLastSize() { return intField("lastSize"); }

    public long getLastTime() { return longField("lastTime"); }

    public long getTotalCount() { return longField("totalCount"); }

    public long getTotalVolume() { return longField("totalVolume"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksAggregateFieldsWithSymbol.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }

        public Serializer timestamp(long value) { return set("timestamp", value); }

        public Serializer openPrice(double value) { return set("openPrice", value); }

        public Serializer openTime(long value) { return set("openTime", value); }

        public Serializer highPrice(double value) { return set("highPrice", value); }

        public Serializer lowPrice(double value) { return set("lowPrice", value); }

        public Serializer lastPrice(double value) { return set("lastPrice", value); }

        public Serializer lastSize(int value) { return set("lastSize", value); }

        public Serializer lastTime(long value) { return set("lastTime", value); }

        public Serializer totalCount(long value) { return set("totalCount", value); }

        public Serializer totalVolume(long value) { return set("totalVolume", value); }
    }
}
