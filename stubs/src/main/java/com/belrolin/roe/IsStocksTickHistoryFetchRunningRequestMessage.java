// Stand-in for the unserved message library type com.belrolin.roe.IsStocksTickHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksTickHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksTickHistoryFetchRunningRequestMessage create() { return new IsStocksTickHistoryFetchRunningRequestMessage(); }
}
