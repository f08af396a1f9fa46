// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksHourOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksHourOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksHourOHLCHistoryFetchRequestMessage create() { return new CancelStocksHourOHLCHistoryFetchRequestMessage(); }
}
