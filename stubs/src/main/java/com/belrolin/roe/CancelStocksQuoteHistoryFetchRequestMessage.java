// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksQuoteHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksQuoteHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksQuoteHistoryFetchRequestMessage create() { return new CancelStocksQuoteHistoryFetchRequestMessage(); }
}
