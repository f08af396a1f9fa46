// Stand-in for the unserved platform type com.neeve.rog.IRogMessageLogger: a message log.
package com.neeve.rog;

public interface IRogMessageLogger
{
    interface IMessageReceiver
    {
        void handleMessage(IRogMessage message);
    }
}
