// Stand-in for the unserved message library type com.belrolin.roe.PublishHistoricalStocksOHLCsRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class PublishHistoricalStocksOHLCsRequestMessage extends RogMessageImpl
{
    public static PublishHistoricalStocksOHLCsRequestMessage create() { return new PublishHistoricalStocksOHLCsRequestMessage(); }

    public String getSymbol() { return stringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public long getFromAsTimestamp() { return longField("fromAsTimestamp"); }

    public long getToAsTimestamp() { return longField("toAsTimestamp"); }
}
