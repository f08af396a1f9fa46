// Stand-in for the unserved message library type com.belrolin.roe.StartStocksSecondOHLCHistoryFetchResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartStocksSecondOHLCHistoryFetchResponseMessage extends RogMessageImpl
{
    public static StartStocksSecondOHLCHistoryFetchResponseMessage create() { return new StartStocksSecondOHLCHistoryFetchResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartStocksSecondOHLCHistoryFetchResponseMessage.this); }

        public Serializer status(String value) { return set("status", value); }
    }
}
