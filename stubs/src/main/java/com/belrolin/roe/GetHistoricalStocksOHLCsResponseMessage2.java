// Stand-in for the unserved message library type com.belrolin.roe.GetHistoricalStocksOHLCsResponseMessage2.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetHistoricalStocksOHLCsResponseMessage2 extends RogMessageImpl
{
    public static GetHistoricalStocksOHLCsResponseMessage2 create() { return new GetHistoricalStocksOHLCsResponseMessage2(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public StocksHistoricalOHLCSymbolData[] getSymbolData() { return entitiesField("symbolData", StocksHistoricalOHLCSymbolData.class).toArray(new StocksHistoricalOHLCSymbolData[0]); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetHistoricalStocksOHLCsResponseMessage2.this); }

        public StocksHistoricalOHLCSymbolData.Serializer symbolData() { return add("symbolData", StocksHistoricalOHLCSymbolData.create()).serializer(); }

        public Serializer status(String value) { return set("status", value); }
    }
}
