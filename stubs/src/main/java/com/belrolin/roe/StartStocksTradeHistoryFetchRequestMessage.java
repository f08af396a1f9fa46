// Stand-in for the unserved message library type com.belrolin.roe.StartStocksTradeHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StartStocksTradeHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksTradeHistoryFetchRequestMessage create() { return new StartStocksTradeHistoryFetchRequestMessage(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public long getStartDate() { return longField("startDate"); }

    public int getNumDays() { return intField("numDays"); }
}
