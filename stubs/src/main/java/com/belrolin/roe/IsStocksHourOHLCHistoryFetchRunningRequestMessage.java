// Stand-in for the unserved message library type com.belrolin.roe.IsStocksHourOHLCHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksHourOHLCHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksHourOHLCHistoryFetchRunningRequestMessage create() { return new IsStocksHourOHLCHistoryFetchRunningRequestMessage(); }
}
