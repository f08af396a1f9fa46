// Stand-in for the unserved platform type com.neeve.sma.event.MessageEvent: a message received on a bus (type 105).
package com.neeve.sma.event;

import com.neeve.event.Event;
import com.neeve.sma.MessageView;

public final class MessageEvent extends Event
{
    public static final int TYPE = 105;

    private final MessageView _message;

    public MessageEvent(MessageView message)
    {
        super(TYPE);
        _message = message;
    }

    public MessageView getMessageView()
    {
        return _message;
    }
}
