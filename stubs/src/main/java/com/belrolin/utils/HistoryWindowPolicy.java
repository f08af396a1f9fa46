// Stand-in for the unserved library type com.belrolin.utils.HistoryWindowPolicy: how far back one schema's
// history reaches (days before today, ET) and how many days one request may cover; a negative value is no limit.
package com.belrolin.utils;

public final class HistoryWindowPolicy
{
    private final int _lookbackDays;
    private final int _maxDays;

    public HistoryWindowPolicy(int lookbackDays, int maxDays)
    {
        _lookbackDays = lookbackDays;
        _maxDays = maxDays;
    }

    public int getLookbackDays()
    {
        return _lookbackDays;
    }

    public int getMaxDays()
    {
        return _maxDays;
    }

    @Override
    public String toString()
    {
        return "[lookbackDays=" + _lookbackDays + ", maxDays=" + _maxDays + "]";
    }
}
