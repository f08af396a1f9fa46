// Stand-in for the unserved platform type com.neeve.util.UtlGovernor: paces its caller to a rate per second.
package com.neeve.util;

import java.util.concurrent.locks.LockSupport;

public final class UtlGovernor
{
    private final long _intervalNanos;
    private long _next;

    public UtlGovernor(int ratePerSecond)
    {
        _intervalNanos = 1_000_000_000L / Math.max(1, ratePerSecond);
    }

    /** Blocks until the next slot: slots are one interval apart, and the first call does not wait. */
    public void blockToNext()
    {
        long now = System.nanoTime();
        if (_next == 0)
        {
            _next = now;
        }
        while (now < _next)
        {
            LockSupport.parkNanos(_next - now);
            now = System.nanoTime();
        }
        _next = Math.max(_next, now) + _intervalNanos;
    }
}
