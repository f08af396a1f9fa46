// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksMinuteOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksMinuteOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksMinuteOHLCHistoryFetchRequestMessage create() { return new CancelStocksMinuteOHLCHistoryFetchRequestMessage(); }
}
