// Stand-in for the unserved message library type com.belrolin.roe.GetHistoricalStocksOHLCsResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetHistoricalStocksOHLCsResponseMessage extends RogMessageImpl
{
    public static GetHistoricalStocksOHLCsResponseMessage create() { return new GetHistoricalStocksOHLCsResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public StocksOHLCFields[] getCandles() { return entitiesField("candles", StocksOHLCFields.class).toArray(new StocksOHLCFields[0]); }

    public String getSymbol() { return stringField("symbol"); }

    public boolean getEmpty() { return booleanField("empty"); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetHistoricalStocksOHLCsResponseMessage.this); }

        public Serializer candles(byte[] buffer, int offset, int length) { return addSerialized("candles", buffer, offset, length); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer empty(boolean value) { return set("empty", value); }

        public Serializer status(String value) { return set("status", value); }
    }
}
