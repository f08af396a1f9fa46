// Stand-in for the unserved message library type com.belrolin.roe.StartStocksHourOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StartStocksHourOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksHourOHLCHistoryFetchRequestMessage create() { return new StartStocksHourOHLCHistoryFetchRequestMessage(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public Long getStartDate() { return hasField("startDate") ? longField("startDate") : null; }
}
