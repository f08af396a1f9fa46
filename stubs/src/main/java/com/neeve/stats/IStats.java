// Stand-in for the unserved platform type com.neeve.stats.IStats: the kinds of app statistics.
package com.neeve.stats;

public interface IStats
{
    interface Counter
    {
        void increment();
    }

    interface Latencies
    {
        void add(long latency);
    }
}
