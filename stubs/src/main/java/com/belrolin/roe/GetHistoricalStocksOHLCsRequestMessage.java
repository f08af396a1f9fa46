// Stand-in for the unserved message library type com.belrolin.roe.GetHistoricalStocksOHLCsRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetHistoricalStocksOHLCsRequestMessage extends RogMessageImpl
{
    public static GetHistoricalStocksOHLCsRequestMessage create() { return new GetHistoricalStocksOHLCsRequestMessage(); }

    public String getSymbol() { return stringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public long getFromAsTimestamp() { return longField("fromAsTimestamp"); }

    public long getToAsTimestamp() { return longField("toAsTimestamp"); }
}
