// Stand-in for the unserved message library type com.belrolin.roe.SymbolDayGain.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;

public final class SymbolDayGain extends RogNodeImpl
{
    public static SymbolDayGain create() { return new SymbolDayGain(); }

    public String getSymbol() { return stringField("symbol"); }

    public long getPreviousDayDate() { return longField("previousDayDate"); }

    public double getPercentageGain() { return doubleField("percentageGain"); }

    public void setSymbol(String value) { setField("symbol", value); }

    public void setPreviousDayDate(long value) { setField("previousDayDate", value); }

    public void setPreviousDayClose(double value) { setField("previousDayClose", value); }

    public void setRequestedDayHigh(double value) { setField("requestedDayHigh", value); }

    public void setPercentageGain(double value) { setField("percentageGain", value); }
}
