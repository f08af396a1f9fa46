// Stand-in for the unserved message library type com.belrolin.roe.StocksDayOHLCMessage.
package com.belrolin.roe;

public final class StocksDayOHLCMessage extends StocksOHLCBarMessage
{
    public static StocksDayOHLCMessage create() { return new StocksDayOHLCMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    @Override public StocksDayOHLCMessage copy() { return (StocksDayOHLCMessage)super.copy(); }

    public final class Serializer extends BarSerializer<Serializer>
    {
        Serializer() { super(StocksDayOHLCMessage.this); }
    }
}
