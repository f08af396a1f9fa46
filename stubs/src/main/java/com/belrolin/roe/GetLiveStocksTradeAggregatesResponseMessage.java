// Stand-in for the unserved message library type com.belrolin.roe.GetLiveStocksTradeAggregatesResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLiveStocksTradeAggregatesResponseMessage extends RogMessageImpl
{
    public static GetLiveStocksTradeAggregatesResponseMessage create() { return new GetLiveStocksTradeAggregatesResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public StocksAggregateFieldsWithSymbol[] getAggregates() { return entitiesField("aggregates", StocksAggregateFieldsWithSymbol.class).toArray(new StocksAggregateFieldsWithSymbol[0]); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLiveStocksTradeAggregatesResponseMessage.this); }

        public StocksAggregateFieldsWithSymbol.Serializer aggregates() { return add("aggregates", StocksAggregateFieldsWithSymbol.create()).serializer(); }
    }
}
