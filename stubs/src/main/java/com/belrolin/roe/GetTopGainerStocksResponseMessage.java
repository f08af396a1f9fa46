// Stand-in for the unserved message library type com.belrolin.roe.GetTopGainerStocksResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetTopGainerStocksResponseMessage extends RogMessageImpl
{
    public static GetTopGainerStocksResponseMessage create() { return new GetTopGainerStocksResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public SymbolDayGain[] getTopGainers() { return entitiesField("topGainers", SymbolDayGain.class).toArray(new SymbolDayGain[0]); }

    public String getStatus() { return stringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetTopGainerStocksResponseMessage.this); }

        public Serializer topGainers(byte[] buffer, int offset, int length) { return addSerialized("topGainers", buffer, offset, length); }

        public Serializer status(String value) { return set("status", value); }
    }
}
