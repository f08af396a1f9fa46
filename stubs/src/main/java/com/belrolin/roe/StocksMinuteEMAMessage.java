// Stand-in for the unserved message library type com.belrolin.roe.StocksMinuteEMAMessage.
package com.belrolin.roe;

public final class StocksMinuteEMAMessage extends StocksEMABarMessage
{
    public static StocksMinuteEMAMessage create() { return new StocksMinuteEMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksMinuteEMAMessage copy() { return (StocksMinuteEMAMessage)super.copy(); }

    public final class Serializer extends EMASerializer<Serializer>
    {
        Serializer() { super(StocksMinuteEMAMessage.this); }
    }
}
