// Stand-in for the unserved message library type com.belrolin.roe.GetHistoricalStocksOHLCsRequestMessage2.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class GetHistoricalStocksOHLCsRequestMessage2 extends RogMessageImpl
{
    public static GetHistoricalStocksOHLCsRequestMessage2 create() { return new GetHistoricalStocksOHLCsRequestMessage2(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }

    public long getFromAsTimestamp() { return longField("fromAsTimestamp"); }

    public long getToAsTimestamp() { return longField("toAsTimestamp"); }
}
