// Stand-in for the unserved message library type com.belrolin.roe.StartStocksQuoteHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StartStocksQuoteHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksQuoteHistoryFetchRequestMessage create() { return new StartStocksQuoteHistoryFetchRequestMessage(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public long getStartDate() { return longField("startDate"); }

    public int getNumDays() { return intField("numDays"); }
}
