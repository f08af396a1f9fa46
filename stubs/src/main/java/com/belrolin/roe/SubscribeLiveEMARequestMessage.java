// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveEMARequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;

public final class SubscribeLiveEMARequestMessage extends RogMessageImpl
{
    public static SubscribeLiveEMARequestMessage create() { return new SubscribeLiveEMARequestMessage(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }
}
