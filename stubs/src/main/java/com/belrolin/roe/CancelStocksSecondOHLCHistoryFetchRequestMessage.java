// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksSecondOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksSecondOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksSecondOHLCHistoryFetchRequestMessage create() { return new CancelStocksSecondOHLCHistoryFetchRequestMessage(); }
}
