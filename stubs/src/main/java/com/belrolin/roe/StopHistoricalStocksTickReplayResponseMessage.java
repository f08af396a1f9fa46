// Stand-in for the unserved message library type com.belrolin.roe.StopHistoricalStocksTickReplayResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StopHistoricalStocksTickReplayResponseMessage extends RogMessageImpl
{
    public static StopHistoricalStocksTickReplayResponseMessage create() { return new StopHistoricalStocksTickReplayResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StopHistoricalStocksTickReplayResponseMessage.this); }
    }
}
