// Stand-in for the unserved message library type com.belrolin.roe.GetLiveLastStocksTradesRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class GetLiveLastStocksTradesRequestMessage extends RogMessageImpl
{
    public static GetLiveLastStocksTradesRequestMessage create() { return new GetLiveLastStocksTradesRequestMessage(); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
