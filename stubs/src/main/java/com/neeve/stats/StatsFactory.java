// Stand-in for the unserved platform type com.neeve.stats.StatsFactory: a named counter and a named latency series
// (count, sum and maximum), shown by toString.
package com.neeve.stats;

import java.util.concurrent.atomic.AtomicLong;

public final class StatsFactory
{
    private StatsFactory()
    {
    }

    public static IStats.Counter createCounterStat(String name)
    {
        AtomicLong count = new AtomicLong();
        return new IStats.Counter()
        {
            public void increment() { count.incrementAndGet(); }

            public String toString() { return name + "=" + count.get(); }
        };
    }

    public static IStats.Latencies createLatencyStat(String name)
    {
        long[] countSumMax = new long[3];
        return new IStats.Latencies()
        {
            public synchronized void add(long latency)
            {
                countSumMax[0]++;
                countSumMax[1] += latency;
                countSumMax[2] = Math.max(countSumMax[2], latency);
            }

            public synchronized String toString() { return name + " count=" + countSumMax[0] + " sum=" + countSumMax[1] + " max=" + countSumMax[2]; }
        };
    }
}
