// Stand-in for the unserved message library type com.belrolin.roe.GetLiveStocksEMAsRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;

public final class GetLiveStocksEMAsRequestMessage extends RogMessageImpl
{
    public static GetLiveStocksEMAsRequestMessage create() { return new GetLiveStocksEMAsRequestMessage(); }

    public String getSymbol() { return stringField("symbol"); }

    public XString getSymbolUnsafe() { return xstringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }
}
