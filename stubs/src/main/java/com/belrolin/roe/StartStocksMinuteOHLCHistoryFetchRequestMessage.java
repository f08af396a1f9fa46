// Stand-in for the unserved message library type com.belrolin.roe.StartStocksMinuteOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StartStocksMinuteOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksMinuteOHLCHistoryFetchRequestMessage create() { return new StartStocksMinuteOHLCHistoryFetchRequestMessage(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public Long getStartDate() { return hasField("startDate") ? longField("startDate") : null; }
}
