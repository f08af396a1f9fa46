// Stand-in for the unserved message library type com.belrolin.roe.IsStocksHourOHLCHistoryFetchRunningResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class IsStocksHourOHLCHistoryFetchRunningResponseMessage extends RogMessageImpl
{
    public static IsStocksHourOHLCHistoryFetchRunningResponseMessage create() { return new IsStocksHourOHLCHistoryFetchRunningResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public boolean getIsRunning() { return booleanField("isRunning"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(IsStocksHourOHLCHistoryFetchRunningResponseMessage.this); }

        public Serializer isRunning(boolean value) { return set("isRunning", value); }
    }
}
