// Stand-in for the unserved message library type com.belrolin.roe.GetLiveTopOfBookStocksQuotesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class GetLiveTopOfBookStocksQuotesRequestMessage extends RogMessageImpl
{
    public static GetLiveTopOfBookStocksQuotesRequestMessage create() { return new GetLiveTopOfBookStocksQuotesRequestMessage(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
