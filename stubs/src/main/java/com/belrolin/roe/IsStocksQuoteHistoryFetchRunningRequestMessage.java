// Stand-in for the unserved message library type com.belrolin.roe.IsStocksQuoteHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksQuoteHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksQuoteHistoryFetchRunningRequestMessage create() { return new IsStocksQuoteHistoryFetchRunningRequestMessage(); }
}
