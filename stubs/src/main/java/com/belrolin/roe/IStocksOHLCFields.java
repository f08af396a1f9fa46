// Stand-in for the unserved message library type com.belrolin.roe.IStocksOHLCFields: the fields of an OHLC bar.
package com.belrolin.roe;

public interface IStocksOHLCFields
{
    long getTimestamp();

    double getOpen();

    double getHigh();

    double getLow();

    double getClose();

    long getVolume();

    long getCount();
}
