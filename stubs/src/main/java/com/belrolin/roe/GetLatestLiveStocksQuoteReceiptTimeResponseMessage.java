// Stand-in for the unserved message library type com.belrolin.roe.GetLatestLiveStocksQuoteReceiptTimeResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLatestLiveStocksQuoteReceiptTimeResponseMessage extends RogMessageImpl
{
    public static GetLatestLiveStocksQuoteReceiptTimeResponseMessage create() { return new GetLatestLiveStocksQuoteReceiptTimeResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public long getLatestQuoteReceiptTime() { return longField("latestQuoteReceiptTime"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLatestLiveStocksQuoteReceiptTimeResponseMessage.this); }

        public Serializer latestQuoteReceiptTime(long value) { return set("latestQuoteReceiptTime", value); }
    }
}
