// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveStocksOHLCRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class UnsubscribeLiveStocksOHLCRequestMessage extends RogMessageImpl
{
    public static UnsubscribeLiveStocksOHLCRequestMessage create() { return new UnsubscribeLiveStocksOHLCRequestMessage(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
