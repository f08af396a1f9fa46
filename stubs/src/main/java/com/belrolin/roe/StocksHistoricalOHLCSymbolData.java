// Stand-in for the unserved message library type com.belrolin.roe.StocksHistoricalOHLCSymbolData.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksHistoricalOHLCSymbolData extends RogNodeImpl
{
    public static StocksHistoricalOHLCSymbolData create() { return new StocksHistoricalOHLCSymbolData(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public StocksOHLCFields[] getCandles() { return entitiesField("candles", StocksOHLCFields.class).toArray(new StocksOHLCFields[0]); }

    public boolean getEmpty() { return booleanField("empty"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksHistoricalOHLCSymbolData.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public StocksOHLCFields.Serializer candles() { return add("candles", StocksOHLCFields.create()).serializer(); }

        public Serializer empty(boolean value) { return set("empty", value); }
    }
}
