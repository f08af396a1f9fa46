// Stand-in for the unserved message library type com.belrolin.roe.IsStocksTradeHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksTradeHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksTradeHistoryFetchRunningRequestMessage create() { return new IsStocksTradeHistoryFetchRunningRequestMessage(); }
}
