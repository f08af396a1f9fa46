// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveTopOfBookStocksQuotesResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class SubscribeLiveTopOfBookStocksQuotesResponseMessage extends RogMessageImpl
{
    public static SubscribeLiveTopOfBookStocksQuotesResponseMessage create() { return new SubscribeLiveTopOfBookStocksQuotesResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(SubscribeLiveTopOfBookStocksQuotesResponseMessage.this); }
    }
}
