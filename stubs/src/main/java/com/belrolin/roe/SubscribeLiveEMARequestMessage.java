// Stand-in for the unserved message library type com.belrolin.roe.SubscribeLiveEMARequestMessage.
package com.belrolin.roe;

import com.neeve.lang.XStringIterator;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class SubscribeLiveEMARequestMessage extends RogMessageImpl
{
    public static SubscribeLiveEMARequestMessage create() { return new SubscribeLiveEMARequestMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public OHLCFrequency getFrequency() { return enumField("frequency", OHLCFrequency.class); }

    public XStringIterator getSymbolsIterator() { return xstringsField("symbols"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(SubscribeLiveEMARequestMessage.this); }

        public Serializer frequency(OHLCFrequency value) { return set("frequency", value); }

        public Serializer symbols(String... values) { return set("symbols", new java.util.ArrayList<>(java.util.Arrays.asList(values))); }
    }
}
