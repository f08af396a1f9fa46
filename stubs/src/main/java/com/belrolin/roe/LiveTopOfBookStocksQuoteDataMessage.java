// Stand-in for the unserved message library type com.belrolin.roe.LiveTopOfBookStocksQuoteDataMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class LiveTopOfBookStocksQuoteDataMessage extends RogMessageImpl
{
    public static LiveTopOfBookStocksQuoteDataMessage create() { return new LiveTopOfBookStocksQuoteDataMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getExchangeTimestamp() { return longField("exchangeTimestamp"); }

    public double getBidPrice() { return doubleField("bidPrice"); }

    public double getAskPrice() { return doubleField("askPrice"); }

    public int getBidSize() { return intField("bidSize"); }

    public int getAskSize() { return intField("askSize"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(LiveTopOfBookStocksQuoteDataMessage.this); }

        public Serializer symbol(XStringDeserializer value) { return set("symbol", value); }

        public Serializer exchangeTimestamp(long value) { return set("exchangeTimestamp", value); }

        public Serializer bidPrice(double value) { return set("bidPrice", value); }

        public Serializer askPrice(double value) { return set("askPrice", value); }

        public Serializer bidSize(int value) { return set("bidSize", value); }

        public Serializer askSize(int value) { return set("askSize", value); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }
    }
}
