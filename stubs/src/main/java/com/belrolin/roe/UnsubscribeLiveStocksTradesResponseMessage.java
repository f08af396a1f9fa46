// Stand-in for the unserved message library type com.belrolin.roe.UnsubscribeLiveStocksTradesResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class UnsubscribeLiveStocksTradesResponseMessage extends RogMessageImpl
{
    public static UnsubscribeLiveStocksTradesResponseMessage create() { return new UnsubscribeLiveStocksTradesResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(UnsubscribeLiveStocksTradesResponseMessage.this); }
    }
}
