// Stand-in for the unserved platform type com.neeve.aep.event.AepMessagingPrestartEvent.
package com.neeve.aep.event;

import com.neeve.rog.IRogMessage;

public final class AepMessagingPrestartEvent
{
    private IRogMessage _firstMessage;

    public void setFirstMessage(IRogMessage message)
    {
        _firstMessage = message;
    }

    public IRogMessage getFirstMessage()
    {
        return _firstMessage;
    }
}
