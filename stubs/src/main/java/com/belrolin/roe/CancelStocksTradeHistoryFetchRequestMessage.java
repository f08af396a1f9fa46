// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksTradeHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksTradeHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksTradeHistoryFetchRequestMessage create() { return new CancelStocksTradeHistoryFetchRequestMessage(); }
}
