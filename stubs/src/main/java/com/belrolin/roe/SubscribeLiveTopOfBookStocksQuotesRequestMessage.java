// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveTopOfBookStocksQuotesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class SubscribeLiveTopOfBookStocksQuotesRequestMessage extends RogMessageImpl
{
    public static SubscribeLiveTopOfBookStocksQuotesRequestMessage create() { return new SubscribeLiveTopOfBookStocksQuotesRequestMessage(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
