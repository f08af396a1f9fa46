// Stand-in for the unserved message library type com.belrolin.roe.StocksHourSMAMessage.
package com.belrolin.roe;

public final class StocksHourSMAMessage extends StocksSMABarMessage
{
    public static StocksHourSMAMessage create() { return new StocksHourSMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksHourSMAMessage copy() { return (StocksHourSMAMessage)super.copy(); }

    public final class Serializer extends SMASerializer<Serializer>
    {
        Serializer() { super(StocksHourSMAMessage.this); }
    }
}
