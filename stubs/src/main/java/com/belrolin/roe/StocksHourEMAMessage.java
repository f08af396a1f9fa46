// Stand-in for the unserved message library type com.belrolin.roe.StocksHourEMAMessage.
package com.belrolin.roe;

public final class StocksHourEMAMessage extends StocksEMABarMessage
{
    public static StocksHourEMAMessage create() { return new StocksHourEMAMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksHourEMAMessage copy() { return (StocksHourEMAMessage)super.copy(); }

    public final class Serializer extends EMASerializer<Serializer>
    {
        Serializer() { super(StocksHourEMAMessage.this); }
    }
}
