// Stand-in for the unserved platform type com.neeve.event.Event: an event of a numbered type.
package com.neeve.event;

public class Event
{
    private final int _type;

    public Event(int type)
    {
        _type = type;
    }

    public final int getType()
    {
        return _type;
    }
}
