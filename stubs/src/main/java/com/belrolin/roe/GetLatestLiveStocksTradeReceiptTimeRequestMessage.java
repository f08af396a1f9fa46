// Stand-in for the unserved message library type com.belrolin.roe.GetLatestLiveStocksTradeReceiptTimeRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetLatestLiveStocksTradeReceiptTimeRequestMessage extends RogMessageImpl
{
    public static GetLatestLiveStocksTradeReceiptTimeRequestMessage create() { return new GetLatestLiveStocksTradeReceiptTimeRequestMessage(); }
}
