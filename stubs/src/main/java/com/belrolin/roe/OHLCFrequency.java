// Stand-in for the unserved message library type com.belrolin.roe.OHLCFrequency.
package com.belrolin.roe;

public enum OHLCFrequency
{
    Second, Minute, Hour, Day
}
