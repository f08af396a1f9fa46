// Stand-in for the unserved message library type com.belrolin.roe.StocksMinuteOHLCMessage.
package com.belrolin.roe;

public final class StocksMinuteOHLCMessage extends StocksOHLCBarMessage
{
    public static StocksMinuteOHLCMessage create() { return new StocksMinuteOHLCMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksMinuteOHLCMessage copy() { return (StocksMinuteOHLCMessage)super.copy(); }

    public final class Serializer extends BarSerializer<Serializer>
    {
        Serializer() { super(StocksMinuteOHLCMessage.this); }
    }
}
