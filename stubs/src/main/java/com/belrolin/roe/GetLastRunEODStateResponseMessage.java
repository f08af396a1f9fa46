// Stand-in for the unserved message library type com.belrolin.roe.GetLastRunEODStateResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class GetLastRunEODStateResponseMessage extends RogMessageImpl
{
    public static GetLastRunEODStateResponseMessage create() { return new GetLastRunEODStateResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public EODState getState() { return enumField("state", EODState.class); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(GetLastRunEODStateResponseMessage.this); }

        public Serializer state(EODState value) { return set("state", value); }
    }
}
