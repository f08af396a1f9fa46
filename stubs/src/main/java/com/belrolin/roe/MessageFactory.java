// Stand-in for the unserved message library type com.belrolin.roe.MessageFactory: builds the library's
// messages from their serialized form, a JSON line that names the type.
package com.belrolin.roe;

import com.neeve.rog.impl.RogJson;
import com.neeve.sma.MessageView;
import com.neeve.sma.MessageViewFactory;

import java.nio.charset.StandardCharsets;

public final class MessageFactory implements MessageViewFactory
{
    public static final short VFID = 1;

    @Override
    public short getVfid()
    {
        return VFID;
    }

    @Override
    public MessageView create(short type)
    {
        throw new IllegalArgumentException("messages are built by name in this stand-in: unknown message type " + type);
    }

    @Override
    public MessageView wrap(short type, int encoding, Object serialized)
    {
        String line = serialized instanceof byte[] ? new String((byte[])serialized, StandardCharsets.UTF_8) : String.valueOf(serialized);
        return (MessageView)RogJson.fromLine(line);
    }
}
