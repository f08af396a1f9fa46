// Stand-in for the unserved message library type com.belrolin.roe.GetLiveTopOfBookStocksQuotesResponseMessage.
package com.belrolin.roe;

import com.neeve.io.IOBuffer;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

import java.util.ArrayList;
import java.util.List;

public final class GetLiveTopOfBookStocksQuotesResponseMessage extends RogMessageImpl
{
    public static GetLiveTopOfBookStocksQuotesResponseMessage create() { return new GetLiveTopOfBookStocksQuotesResponseMessage(); }

    public StocksQuoteFieldsWithSymbol[] getQuotes() { return entitiesField("quotes", StocksQuoteFieldsWithSymbol.class).toArray(new StocksQuoteFieldsWithSymbol[0]); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLiveTopOfBookStocksQuotesResponseMessage.this); }

        /** Appends a copy of the element the deserializer reads. */
        public Serializer quotes(StocksQuoteFieldsWithSymbol.Deserializer value) { add("quotes", value.getNode().copy()); return this; }

        /** Sets the halted flags from length bytes of the buffer (one byte per element, 1 = halted). */
        public Serializer halted(IOBuffer buffer, int offset, int length)
        {
            List<Boolean> flags = new ArrayList<>();
            for (int i = 0; i < length; i++) flags.add(buffer.getByte(offset + i) != 0);
            return set("halted", flags);
        }
    }
}
