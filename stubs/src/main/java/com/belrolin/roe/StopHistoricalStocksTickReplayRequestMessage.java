// Stand-in for the unserved message library type com.belrolin.roe.StopHistoricalStocksTickReplayRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class StopHistoricalStocksTickReplayRequestMessage extends RogMessageImpl
{
    public static StopHistoricalStocksTickReplayRequestMessage create() { return new StopHistoricalStocksTickReplayRequestMessage(); }

    @Override public StopHistoricalStocksTickReplayRequestMessage copy() { return (StopHistoricalStocksTickReplayRequestMessage)super.copy(); }
}
