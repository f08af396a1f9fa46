// Stand-in for the unserved message library type com.belrolin.roe.StocksQuoteFieldsWithSymbol.
package com.belrolin.roe;

import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.impl.RogDeserializer;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksQuoteFieldsWithSymbol extends RogNodeImpl
{
    public static StocksQuoteFieldsWithSymbol create() { return new StocksQuoteFieldsWithSymbol(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksQuoteFieldsWithSymbol copy() { return (StocksQuoteFieldsWithSymbol)super.copy(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getExchangeTimestamp() { return longField("exchangeTimestamp"); }

    public double getBidPrice() { return doubleField("bidPrice"); }

    public double getAskPrice() { return doubleField("askPrice"); }

    public int getBidSize() { return intField("bidSize"); }

    public int getAskSize() { return intField("askSize"); }

    public Deserializer deserializer() { return new Deserializer(this); }

    public static final class Deserializer extends RogDeserializer
    {
        Deserializer(StocksQuoteFieldsWithSymbol node) { super(node); }

        public void run(Callback callback) { runWith(callback, Callback.class); }

        public interface Callback
        {
            void handleSymbol(XStringDeserializer value);

            void handleExchangeTimestamp(long value);

            void handleBidPrice(double value);

            void handleAskPrice(double value);

            void handleBidSize(int value);

            void handleAskSize(int value);
        }

        public abstract static class AbstractCallbackImpl implements Callback
        {
            @Override public void handleSymbol(XStringDeserializer value) { }

            @Override public void handleExchangeTimestamp(long value) { }

            @Override public void handleBidPrice(double value) { }

            @Override public void handleAskPrice(double value) { }

            @Override public void handleBidSize(int value) { }

            @Override public void handleAskSize(int value) { }
        }
    }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksQuoteFieldsWithSymbol.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XStringDeserializer value) { return set("symbol", value); }

        public Serializer exchangeTimestamp(long value) { return set("exchangeTimestamp", value); }

        public Serializer bidPrice(double value) { return set("bidPrice", value); }

        public Serializer askPrice(double value) { return set("askPrice", value); }

        public Serializer bidSize(int value) { return set("bidSize", value); }

        public Serializer askSize(int value) { return set("askSize", value); }
    }
}
