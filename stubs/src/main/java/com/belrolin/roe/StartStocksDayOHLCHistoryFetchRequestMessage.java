// Stand-in for the unserved message library type com.belrolin.roe.StartStocksDayOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StartStocksDayOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksDayOHLCHistoryFetchRequestMessage create() { return new StartStocksDayOHLCHistoryFetchRequestMessage(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public Long getStartDate() { return hasField("startDate") ? longField("startDate") : null; }
}
