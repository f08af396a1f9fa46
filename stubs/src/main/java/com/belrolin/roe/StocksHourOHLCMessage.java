// Stand-in for the unserved message library type com.belrolin.roe.StocksHourOHLCMessage.
package com.belrolin.roe;

public final class StocksHourOHLCMessage extends StocksOHLCBarMessage
{
    public static StocksHourOHLCMessage create() { return new StocksHourOHLCMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksHourOHLCMessage copy() { return (StocksHourOHLCMessage)super.copy(); }

    public final class Serializer extends BarSerializer<Serializer>
    {
        Serializer() { super(StocksHourOHLCMessage.this); }
    }
}
