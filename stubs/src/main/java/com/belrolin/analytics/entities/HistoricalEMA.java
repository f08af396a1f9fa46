// Stand-in for the unserved analytics library type com.belrolin.analytics.entities.HistoricalEMA: one point of an
// exponential moving average pair (slow and fast line) at a price, with the MACD (fast - slow), its signal line
// and three crossovers (+1 up, -1 down, 0 none): MACD across zero, MACD across the signal line, signal line across zero.
package com.belrolin.analytics.entities;

import com.belrolin.roe.MALine;
import com.neeve.rog.IRogQueueElement;
import com.neeve.rog.impl.RogNodeImpl;

public final class HistoricalEMA extends RogNodeImpl implements IRogQueueElement
{
    public static HistoricalEMA create() { return new HistoricalEMA(); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getPrice() { return doubleField("price"); }

    public MALine getSlowLine() { return entityField("slowLine", MALine.class); }

    public MALine getFastLine() { return entityField("fastLine", MALine.class); }

    public double getMacd() { return doubleField("macd"); }

    public MALine getSignalLine() { return entityField("signalLine", MALine.class); }

    public int getZeroCrossover() { return intField("zeroCrossover"); }

    public int getSignalCrossover() { return intField("signalCrossover"); }

    public int getZeroLineCrossover() { return intField("zeroLineCrossover"); }
}
