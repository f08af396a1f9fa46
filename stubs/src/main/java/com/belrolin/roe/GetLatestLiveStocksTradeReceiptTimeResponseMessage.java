// Stand-in for the unserved message library type com.belrolin.roe.GetLatestLiveStocksTradeReceiptTimeResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLatestLiveStocksTradeReceiptTimeResponseMessage extends RogMessageImpl
{
    public static GetLatestLiveStocksTradeReceiptTimeResponseMessage create() { return new GetLatestLiveStocksTradeReceiptTimeResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getLatestTradeReceiptTime() { return longField("latestTradeReceiptTime"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLatestLiveStocksTradeReceiptTimeResponseMessage.this); }

        public Serializer latestTradeReceiptTime(long value) { return set("latestTradeReceiptTime", value); }
    }
}
