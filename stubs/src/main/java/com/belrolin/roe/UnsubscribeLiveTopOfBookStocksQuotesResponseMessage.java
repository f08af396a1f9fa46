// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveTopOfBookStocksQuotesResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class UnsubscribeLiveTopOfBookStocksQuotesResponseMessage extends RogMessageImpl
{
    public static UnsubscribeLiveTopOfBookStocksQuotesResponseMessage create() { return new UnsubscribeLiveTopOfBookStocksQuotesResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(UnsubscribeLiveTopOfBookStocksQuotesResponseMessage.this); }
    }
}
