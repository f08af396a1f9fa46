// Stand-in for the unserved platform type com.neeve.event.IEventHandler.
package com.neeve.event;

public interface IEventHandler
{
    void onEvent(Event event);
}
