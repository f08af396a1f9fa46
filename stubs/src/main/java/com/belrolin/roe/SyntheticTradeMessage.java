// Stand-in for the unserved message library type com.belrolin.roe.SyntheticTradeMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.impl.RogDeserializer;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class SyntheticTradeMessage extends RogMessageImpl
{
    public static SyntheticTradeMessage create() { return new SyntheticTradeMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public SyntheticTradeMessage copy() { return (SyntheticTradeMessage)super.copy(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getExchangeTimestamp() { return longField("exchangeTimestamp"); }

    public double getTradePrice() { return doubleField("tradePrice"); }

    public int getTradeSize() { return intField("tradeSize"); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public Deserializer deserializer() { return new Deserializer(this); }

    public static final class Deserializer extends RogDeserializer
    {
        Deserializer(SyntheticTradeMessage node) { super(node); }

        public void run(Callback callback) { runWith(callback, Callback.class); }

        public interface Callback
        {
            void handleSymbol(XStringDeserializer value);

            void handleExchangeTimestamp(long value);

            void handleTradePrice(double value);

            void handleTradeSize(int value);

            void handleDataset(Dataset value);
        }

        public abstract static class AbstractCallbackImpl implements Callback
        {
            @Override public void handleSymbol(XStringDeserializer value) { }

            @Override public void handleExchangeTimestamp(long value) { }

            @Override public void handleTradePrice(double value) { }

            @Override public void handleTradeSize(int value) { }

            @Override public void handleDataset(Dataset value) { }
        }
    }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(SyntheticTradeMessage.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }

        public Serializer symbol(XStringDeserializer value) { return set("symbol", value); }

        public Serializer exchangeTimestamp(long value) { return set("exchangeTimestamp", value); }

        public Serializer tradePrice(double value) { return set("tradePrice", value); }

        public Serializer tradeSize(int value) { return set("tradeSize", value); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }
    }
}
