// Stand-in for the unserved platform type com.neeve.emx.IEmxEventHandler.
package com.neeve.emx;

public interface IEmxEventHandler
{
    boolean onEvent(IEmxDispatcher dispatcher, IEmxEvent event);
}
