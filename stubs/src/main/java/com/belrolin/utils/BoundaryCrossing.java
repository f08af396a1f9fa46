// Stand-in for the unserved helper library type com.belrolin.utils.BoundaryCrossing: period buckets of a time line
// (any unit, the same for all arguments).
package com.belrolin.utils;

public final class BoundaryCrossing
{
    private BoundaryCrossing()
    {
    }

    /** The start of the period that holds ts. */
    public static long periodStart(long ts, long period)
    {
        return Math.floorDiv(ts, period) * period;
    }

    /** True once now lies in a later period than the bar's timestamp. */
    public static boolean hasRolledOver(long barTimestamp, long now, long period)
    {
        return Math.floorDiv(now, period) > Math.floorDiv(barTimestamp, period);
    }
}
