// Stand-in for the unserved message library type com.belrolin.roe.IsStocksSecondOHLCHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksSecondOHLCHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksSecondOHLCHistoryFetchRunningRequestMessage create() { return new IsStocksSecondOHLCHistoryFetchRunningRequestMessage(); }
}
