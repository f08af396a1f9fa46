// Stand-in for the unserved message library type com.belrolin.roe.OpenHistoricalStocksOHLCStreamRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class OpenHistoricalStocksOHLCStreamRequestMessage extends RogMessageImpl
{
    public static OpenHistoricalStocksOHLCStreamRequestMessage create() { return new OpenHistoricalStocksOHLCStreamRequestMessage(); }

    public String getSymbol() { return stringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public long getFromAsTimestamp() { return longField("fromAsTimestamp"); }

    public long getToAsTimestamp() { return longField("toAsTimestamp"); }
}
