// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveTopOfBookStocksQuotesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class UnsubscribeLiveTopOfBookStocksQuotesRequestMessage extends RogMessageImpl
{
    public static UnsubscribeLiveTopOfBookStocksQuotesRequestMessage create() { return new UnsubscribeLiveTopOfBookStocksQuotesRequestMessage(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
