// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksTickHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksTickHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksTickHistoryFetchRequestMessage create() { return new CancelStocksTickHistoryFetchRequestMessage(); }
}
