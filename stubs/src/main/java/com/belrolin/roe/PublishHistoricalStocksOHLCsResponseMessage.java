// Stand-in for the unserved message library type com.belrolin.roe.PublishHistoricalStocksOHLCsResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class PublishHistoricalStocksOHLCsResponseMessage extends RogMessageImpl
{
    public static PublishHistoricalStocksOHLCsResponseMessage create() { return new PublishHistoricalStocksOHLCsResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public int getCount() { return intField("count"); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(PublishHistoricalStocksOHLCsResponseMessage.this); }

        public Serializer count(int value) { return set("count", value); }

        public Serializer status(String value) { return set("status", value); }
    }
}
