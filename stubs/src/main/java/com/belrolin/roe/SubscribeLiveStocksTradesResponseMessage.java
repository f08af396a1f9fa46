// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveStocksTradesResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class SubscribeLiveStocksTradesResponseMessage extends RogMessageImpl
{
    public static SubscribeLiveStocksTradesResponseMessage create() { return new SubscribeLiveStocksTradesResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(SubscribeLiveStocksTradesResponseMessage.this); }
    }
}
