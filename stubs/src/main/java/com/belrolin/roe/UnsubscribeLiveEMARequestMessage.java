// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveEMARequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class UnsubscribeLiveEMARequestMessage extends RogMessageImpl
{
    public static UnsubscribeLiveEMARequestMessage create() { return new UnsubscribeLiveEMARequestMessage(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
