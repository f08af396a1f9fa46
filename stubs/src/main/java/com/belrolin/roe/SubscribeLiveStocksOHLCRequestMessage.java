// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveStocksOHLCRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class SubscribeLiveStocksOHLCRequestMessage extends RogMessageImpl
{
    public static SubscribeLiveStocksOHLCRequestMessage create() { return new SubscribeLiveStocksOHLCRequestMessage(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
