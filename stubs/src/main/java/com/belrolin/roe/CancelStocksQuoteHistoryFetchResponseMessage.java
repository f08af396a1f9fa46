// Stand-in for the unserved message library type com.belrolin.roe.CancelStocksQuoteHistoryFetchResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class CancelStocksQuoteHistoryFetchResponseMessage extends RogMessageImpl
{
    public static CancelStocksQuoteHistoryFetchResponseMessage create() { return new CancelStocksQuoteHistoryFetchResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(CancelStocksQuoteHistoryFetchResponseMessage.this); }

        public Serializer status(String value) { return set("status", value); }
    }
}
