// Stand-in for the unserved message library type com.belrolin.roe.RunEODResponseMessage.
package com.belrolin.roe;

import com.neeve.lang.XString;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

public final class RunEODResponseMessage extends RogMessageImpl
{
    public static RunEODResponseMessage create() { return new RunEODResponseMessage(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public EODState getState() { return enumField("state", EODState.class); }

    public String getStatus() { return stringField("status"); }

    public XString getStatusUnsafe() { return xstringField("status"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(RunEODResponseMessage.this); }

        public Serializer state(EODState value) { return set("state", value); }

        public Serializer status(String value) { return set("status", value); }
    }
}
