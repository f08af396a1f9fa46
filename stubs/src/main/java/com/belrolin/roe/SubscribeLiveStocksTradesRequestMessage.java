// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveStocksTradesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class SubscribeLiveStocksTradesRequestMessage extends RogMessageImpl
{
    public static SubscribeLiveStocksTradesRequestMessage create() { return new SubscribeLiveStocksTradesRequestMessage(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
