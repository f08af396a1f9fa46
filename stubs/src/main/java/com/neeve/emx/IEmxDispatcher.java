// Stand-in for the unserved platform type com.neeve.emx.IEmxDispatcher: runs posted work and due alarms, one
// at a time, on the thread that owns it.
package com.neeve.emx;

public interface IEmxDispatcher
{
    final class Params
    {
        private Params()
        {
        }

        public static Params create(boolean a, boolean b)
        {
            return new Params();
        }
    }

    /** Makes the calling thread the one that runs this dispatcher's work. */
    void setOwner();

    /** Waits up to timeoutMs (-1: without limit) for work, runs what is ready, and returns; rethrows what posted work threw. */
    void run(int timeoutMs);

    void close(boolean force);

    void schedAlarmEv(IEmxAlarmEvent alarm);

    void unschedAlarmEv(IEmxAlarmEvent alarm);
}
