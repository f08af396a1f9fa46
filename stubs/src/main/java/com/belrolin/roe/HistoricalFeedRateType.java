// Stand-in for the unserved message library type com.belrolin.roe.HistoricalFeedRateType.
package com.belrolin.roe;

public enum HistoricalFeedRateType
{
    Exact, MultipleOfActual
}
