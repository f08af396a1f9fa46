// Stand-in for the unserved message library type com.belrolin.roe.GetTopGainerStocksRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetTopGainerStocksRequestMessage extends RogMessageImpl
{
    public static GetTopGainerStocksRequestMessage create() { return new GetTopGainerStocksRequestMessage(); }

    public long getDateAsTimestamp() { return longField("dateAsTimestamp"); }

    public double getGainThreshold() { return doubleField("gainThreshold"); }

    public int getMaxCount() { return intField("maxCount"); }
}
