// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveSMARequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class UnsubscribeLiveSMARequestMessage extends RogMessageImpl
{
    public static UnsubscribeLiveSMARequestMessage create() { return new UnsubscribeLiveSMARequestMessage(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
