// Stand-in for the unserved message library type com.belrolin.roe.StocksMinuteSMAMessage.
package com.belrolin.roe;

public final class StocksMinuteSMAMessage extends StocksSMABarMessage
{
    public static StocksMinuteSMAMessage create() { return new StocksMinuteSMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksMinuteSMAMessage copy() { return (StocksMinuteSMAMessage)super.copy(); }

    public final class Serializer extends SMASerializer<Serializer>
    {
        Serializer() { super(StocksMinuteSMAMessage.this); }
    }
}
