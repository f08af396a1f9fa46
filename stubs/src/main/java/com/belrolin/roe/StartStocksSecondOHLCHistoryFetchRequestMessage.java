// Stand-in for the unserved message library type com.belrolin.roe.StartStocksSecondOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StartStocksSecondOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksSecondOHLCHistoryFetchRequestMessage create() { return new StartStocksSecondOHLCHistoryFetchRequestMessage(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public Long getStartDate() { return hasField("startDate") ? longField("startDate") : null; }
}
