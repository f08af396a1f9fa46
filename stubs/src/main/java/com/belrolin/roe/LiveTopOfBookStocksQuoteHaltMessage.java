// Stand-in for the unserved message library type com.belrolin.roe.LiveTopOfBookStocksQuoteHaltMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class LiveTopOfBookStocksQuoteHaltMessage extends RogMessageImpl
{
    public static LiveTopOfBookStocksQuoteHaltMessage create() { return new LiveTopOfBookStocksQuoteHaltMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public Dataset getDataset() { return enumField("dataset", Dataset.class); }

    public String getSymbol() { return stringField("symbol"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(LiveTopOfBookStocksQuoteHaltMessage.this); }

        public Serializer dataset(Dataset value) { return set("dataset", value); }

        public Serializer symbol(XString value) { return set("symbol", value); }
    }
}
