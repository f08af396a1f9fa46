// Stand-in for the unserved message library type com.belrolin.roe.StocksSecondOHLCMessage.
package com.belrolin.roe;

public final class StocksSecondOHLCMessage extends StocksOHLCBarMessage
{
    public static StocksSecondOHLCMessage create() { return new StocksSecondOHLCMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksSecondOHLCMessage copy() { return (StocksSecondOHLCMessage)super.copy(); }

    public final class Serializer extends BarSerializer<Serializer>
    {
        Serializer() { super(StocksSecondOHLCMessage.this); }
    }
}
