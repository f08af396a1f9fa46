// Stand-in for the unserved message library type com.belrolin.roe.LiveStocksTradeDataMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class LiveStocksTradeDataMessage extends RogMessageImpl
{
    public static LiveStocksTradeDataMessage create() { return new LiveStocksTradeDataMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getExchangeTimestamp() { return longField("exchangeTimestamp"); }

    public double getTradePrice() { return doubleField("tradePrice"); }

    public int getTradeSize() { return intField("tradeSize"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(LiveStocksTradeDataMessage.this); }

        public Serializer symbol(XStringDeserializer value) { return set("symbol", value); }

        public Serializer exchangeTimestamp(long value) { return set("exchangeTimestamp", value); }

        public Serializer tradePrice(double value) { return set("tradePrice", value); }

        public Serializer tradeSize(int value) { return set("tradeSize", value); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }
    }
}
