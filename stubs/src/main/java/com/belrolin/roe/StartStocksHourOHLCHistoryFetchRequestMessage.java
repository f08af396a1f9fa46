// Stand-in for the unserved message library type com.belrolin.roe.StartStocksHourOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartStocksHourOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksHourOHLCHistoryFetchRequestMessage create() { return new StartStocksHourOHLCHistoryFetchRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public Long getStartDate() { return hasField("startDate") ? longField("startDate") : null; }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartStocksHourOHLCHistoryFetchRequestMessage.this); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }

        public Serializer startDate(long value) { return set("startDate", value); }
    }
}
