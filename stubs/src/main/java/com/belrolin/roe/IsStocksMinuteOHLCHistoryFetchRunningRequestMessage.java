// Stand-in for the unserved message library type com.belrolin.roe.IsStocksMinuteOHLCHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksMinuteOHLCHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksMinuteOHLCHistoryFetchRunningRequestMessage create() { return new IsStocksMinuteOHLCHistoryFetchRunningRequestMessage(); }
}
