// Stand-in for the unserved message library type com.belrolin.roe.GetLiveStocksSMAsRequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;

public final class GetLiveStocksSMAsRequestMessage extends RogMessageImpl
{
    public static GetLiveStocksSMAsRequestMessage create() { return new GetLiveStocksSMAsRequestMessage(); }

    public String getSymbol() { return stringField("symbol"); }

    public XString getSymbolUnsafe() { return xstringField("symbol"); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }
}
