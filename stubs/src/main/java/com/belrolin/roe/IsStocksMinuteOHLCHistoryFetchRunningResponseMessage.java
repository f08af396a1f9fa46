// Stand-in for the unserved message library type com.belrolin.roe.IsStocksMinuteOHLCHistoryFetchRunningResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class IsStocksMinuteOHLCHistoryFetchRunningResponseMessage extends RogMessageImpl
{
    public static IsStocksMinuteOHLCHistoryFetchRunningResponseMessage create() { return new IsStocksMinuteOHLCHistoryFetchRunningResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public boolean getIsRunning() { return booleanField("isRunning"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(IsStocksMinuteOHLCHistoryFetchRunningResponseMessage.this); }

        public Serializer isRunning(boolean value) { return set("isRunning", value); }
    }
}
