// Stand-in for the unserved message library type com.belrolin.roe.StartStocksTickHistoryFetchRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StartStocksTickHistoryFetchRequestMessage extends RogMessageImpl
{
    public static StartStocksTickHistoryFetchRequestMessage create() { return new StartStocksTickHistoryFetchRequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String[] getSymbols() { return stringsField("symbols"); }

    public long getStartDate() { return longField("startDate"); }

    public int getNumDays() { return intField("numDays"); }

    public boolean getNoTrades() { return booleanField("noTrades"); }

    public boolean getNoQuotes() { return booleanField("noQuotes"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StartStocksTickHistoryFetchRequestMessage.this); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }

        public Serializer startDate(long value) { return set("startDate", value); }

        public Serializer numDays(int value) { return set("numDays", value); }
    }
}
