// Stand-in for the unserved message library type com.belrolin.roe.IsStocksDayOHLCHistoryFetchRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsStocksDayOHLCHistoryFetchRunningRequestMessage extends RogMessageImpl
{
    public static IsStocksDayOHLCHistoryFetchRunningRequestMessage create() { return new IsStocksDayOHLCHistoryFetchRunningRequestMessage(); }
}
