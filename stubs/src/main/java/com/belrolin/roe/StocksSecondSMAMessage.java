// Stand-in for the unserved message library type com.belrolin.roe.StocksSecondSMAMessage.
package com.belrolin.roe;

public final class StocksSecondSMAMessage extends StocksSMABarMessage
{
    public static StocksSecondSMAMessage create() { return new StocksSecondSMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksSecondSMAMessage copy() { return (StocksSecondSMAMessage)super.copy(); }

    public final class Serializer extends SMASerializer<Serializer>
    {
        Serializer() { super(StocksSecondSMAMessage.this); }
    }
}
