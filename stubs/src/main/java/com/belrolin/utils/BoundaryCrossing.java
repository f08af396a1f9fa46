// Stand-in for the unserved library type com.belrolin.utils.BoundaryCrossing: period boundary arithmetic.
package com.belrolin.utils;

public final class BoundaryCrossing
{
    private BoundaryCrossing()
    {
    }

    /** The start of the period that holds ts: ts floored to a multiple of period (10.3 s with 1 s gives 10 s). */
    public static long periodStart(long ts, long period)
    {
        return Math.floorDiv(ts, period) * period;
    }
}
