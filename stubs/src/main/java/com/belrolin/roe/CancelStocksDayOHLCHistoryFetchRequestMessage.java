// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksDayOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class CancelStocksDayOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static CancelStocksDayOHLCHistoryFetchRequestMessage create() { return new CancelStocksDayOHLCHistoryFetchRequestMessage(); }
}
