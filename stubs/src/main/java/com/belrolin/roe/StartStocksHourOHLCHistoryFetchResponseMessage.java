// Stand-in for the unserved message library type com.belrolin.roe.StartStocksHourOHLCHistoryFetchResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartStocksHourOHLCHistoryFetchResponseMessage extends RogMessageImpl
{
    public static StartStocksHourOHLCHistoryFetchResponseMessage create() { return new StartStocksHourOHLCHistoryFetchResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartStocksHourOHLCHistoryFetchResponseMessage.this); }

        public Serializer status(String value) { return set("status", value); }
    }
}
