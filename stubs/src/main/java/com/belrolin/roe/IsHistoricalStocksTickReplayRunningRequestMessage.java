// Stand-in for the unserved message library type com.belrolin.roe.IsHistoricalStocksTickReplayRunningRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class IsHistoricalStocksTickReplayRunningRequestMessage extends RogMessageImpl
{
    public static IsHistoricalStocksTickReplayRunningRequestMessage create() { return new IsHistoricalStocksTickReplayRunningRequestMessage(); }
}
