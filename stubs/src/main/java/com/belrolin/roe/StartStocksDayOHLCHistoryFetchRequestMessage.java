// Stand-in for the unserved message library type com.belrolin.roe.StartStocksDayOHLCHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartStocksDayOHLCHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksDayOHLCHistoryFetchRequestMessage create() { return new StartStocksDayOHLCHistoryFetchRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public Long getStartDate() { return hasField("startDate") ? longField("startDate") : null; }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartStocksDayOHLCHistoryFetchRequestMessage.this); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }

        public Serializer startDate(long value) { return set("startDate", value); }
    }
}
