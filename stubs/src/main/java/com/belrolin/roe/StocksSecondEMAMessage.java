// Stand-in for the unserved message library type com.belrolin.roe.StocksSecondEMAMessage.
package com.belrolin.roe;

public final class StocksSecondEMAMessage extends StocksEMABarMessage
{
    public static StocksSecondEMAMessage create() { return new StocksSecondEMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksSecondEMAMessage copy() { return (StocksSecondEMAMessage)super.copy(); }

    public final class Serializer extends EMASerializer<Serializer>
    {
        Serializer() { super(StocksSecondEMAMessage.this); }
    }
}
