// Stand-in for the unserved message library type com.belrolin.roe.GetLiveLastStocksTradesResponseMessage.
package com.belrolin.roe;

import com.neeve.io.IOBuffer;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

import java.util.ArrayList;
import java.util.List;

public final class GetLiveLastStocksTradesResponseMessage extends RogMessageImpl
{
    public static GetLiveLastStocksTradesResponseMessage create() { return new GetLiveLastStocksTradesResponseMessage(); }

    public StocksTradeFieldsWithSymbol[] getTrades() { return entitiesField("trades", StocksTradeFieldsWithSymbol.class).toArray(new StocksTradeFieldsWithSymbol[0]); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLiveLastStocksTradesResponseMessage.this); }

        /** Appends a copy of the element the deserializer reads. */
        public Serializer trades(StocksTradeFieldsWithSymbol.Deserializer value) { add("trades", value.getNode().copy()); return this; }

        /** Sets the halted flags from length bytes of the buffer (one byte per element, 1 = halted). */
        public Serializer halted(IOBuffer buffer, int offset, int length)
        {
            List<Boolean> flags = new ArrayList<>();
            for (int i = 0; i < length; i++) flags.add(buffer.getByte(offset + i) != 0);
            return set("halted", flags);
        }
    }
}
