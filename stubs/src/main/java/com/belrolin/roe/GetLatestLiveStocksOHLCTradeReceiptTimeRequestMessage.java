// Stand-in for the unserved message library type com.belrolin.roe.GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage extends RogMessageImpl
{
    public static GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage create() { return new GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage(); }
}
