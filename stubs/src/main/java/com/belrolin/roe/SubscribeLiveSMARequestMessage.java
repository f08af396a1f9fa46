// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveSMARequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class SubscribeLiveSMARequestMessage extends RogMessageImpl
{
    public static SubscribeLiveSMARequestMessage create() { return new SubscribeLiveSMARequestMessage(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
