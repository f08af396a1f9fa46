// Stand-in base of every message of the unserved platform and message library: a node with a request id
// and, while it is being handled, the place its reply goes to.
package com.neeve.rog.impl;

import com.neeve.rog.IRogMessage;

import java.util.function.Consumer;

public abstract class RogMessageImpl extends RogNodeImpl implements IRogMessage
{
    private transient Consumer<IRogMessage> _replyHandler;

    @Override
    public int getMessageType()
    {
        return 0;
    }

    public final long getRequestId()
    {
        return longField("requestId");
    }

    public final void setRequestId(long requestId)
    {
        setField("requestId", requestId);
    }

    public final Consumer<IRogMessage> getReplyHandler()
    {
        return _replyHandler;
    }

    public final void setReplyHandler(Consumer<IRogMessage> replyHandler)
    {
        _replyHandler = replyHandler;
    }
}
