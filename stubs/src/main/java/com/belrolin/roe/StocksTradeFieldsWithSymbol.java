// Stand-in for the unserved message library type com.belrolin.roe.StocksTradeFieldsWithSymbol.
package com.belrolin.roe;

import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.impl.RogDeserializer;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksTradeFieldsWithSymbol extends RogNodeImpl
{
    public static StocksTradeFieldsWithSymbol create() { return new StocksTradeFieldsWithSymbol(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksTradeFieldsWithSymbol copy() { return (StocksTradeFieldsWithSymbol)super.copy(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getExchangeTimestamp() { return longField("exchangeTimestamp"); }

    public double getTradePrice() { return doubleField("tradePrice"); }

    public int getTradeSize() { return intField("tradeSize"); }

    public Deserializer deserializer() { return new Deserializer(this); }

    public static final class Deserializer extends RogDeserializer
    {
        Deserializer(StocksTradeFieldsWithSymbol node) { super(node); }

        public void run(Callback callback) { runWith(callback, Callback.class); }

        public interface Callback
        {
            void handleSymbol(XStringDeserializer value);

            void handleExchangeTimestamp(long value);

            void handleTradePrice(double value);

            void handleTradeSize(int value);
        }

        public abstract static class AbstractCallbackImpl implements Callback
        {
            @Override public void handleSymbol(XStringDeserializer value) { }

            @Override public void handleExchangeTimestamp(long value) { }

            @Override public void handleTradePrice(double value) { }

            @Override public void handleTradeSize(int value) { }
        }
    }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksTradeFieldsWithSymbol.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XStringDeserializer value) { return set("symbol", value); }

        public Serializer exchangeTimestamp(long value) { return set("exchangeTimestamp", value); }

        public Serializer tradePrice(double value) { return set("tradePrice", value); }

        public Serializer tradeSize(int value) { return set("tradeSize", value); }
    }
}
