// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveStocksTradesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class UnsubscribeLiveStocksTradesRequestMessage extends RogMessageImpl
{
    public static UnsubscribeLiveStocksTradesRequestMessage create() { return new UnsubscribeLiveStocksTradesRequestMessage(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
