// Stand-in for the unserved analytics library type com.belrolin.analytics.entities.HistoricalSMA: one point of a
// simple moving average pair (slow and fast line) at a price, with the MACD (fast - slow) and the crossover
// (+1 fast crossed above slow, -1 below, 0 none).
package com.belrolin.analytics.entities;

import com.belrolin.roe.MALine;
import com.neeve.rog.IRogQueueElement;
import com.neeve.rog.impl.RogNodeImpl;

public final class HistoricalSMA extends RogNodeImpl implements IRogQueueElement
{
    public static HistoricalSMA create() { return new HistoricalSMA(); }

    public long getTimestamp() { return longField("timestamp"); }

    public double getPrice() { return doubleField("price"); }

    public MALine getSlowLine() { return entityField("slowLine", MALine.class); }

    public MALine getFastLine() { return entityField("fastLine", MALine.class); }

    public double getMacd() { return doubleField("macd"); }

    public int getCrossover() { return intField("crossover"); }
}
