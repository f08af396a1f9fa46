// Stand-in for the unserved message library type com.belrolin.roe.GetOHLCStatsRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetOHLCStatsRequestMessage extends RogMessageImpl
{
    public static GetOHLCStatsRequestMessage create() { return new GetOHLCStatsRequestMessage(); }
}
