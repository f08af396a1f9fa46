// Stand-in for the unserved message library type com.belrolin.roe.GetLatestLiveStocksQuoteReceiptTimeRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetLatestLiveStocksQuoteReceiptTimeRequestMessage extends RogMessageImpl
{
    public static GetLatestLiveStocksQuoteReceiptTimeRequestMessage create() { return new GetLatestLiveStocksQuoteReceiptTimeRequestMessage(); }
}
