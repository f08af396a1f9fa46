// Stand-in for the unserved analytics library type com.belrolin.analytics.indicators.SMACalculator: adds a price
// point to a history of simple moving averages. Each line is the mean of the last `periods` prices (fewer while the
// history is short; the line's count says how many). Crossovers are reported once the previous point's slow line is full.
package com.belrolin.analytics.indicators;

import com.belrolin.analytics.entities.HistoricalSMA;
import com.belrolin.roe.MALine;
import com.neeve.lang.XIterator;
import com.neeve.rog.IRogQueue;

public final class SMACalculator
{
    private SMACalculator()
    {
    }

    /** Computes the point for this price from the history, appends it to the history and returns it. */
    public static HistoricalSMA onPricePoint(long timestamp, double price, int slowPeriods, int fastPeriods, IRogQueue<HistoricalSMA> history)
    {
        XIterator<HistoricalSMA> points = history.reusableReverseIterator();
        HistoricalSMA previous = points.hasNext() ? points.next() : null;
        double slowSum = price, fastSum = price;
        int slowCount = 1, fastCount = 1;
        for (HistoricalSMA point = previous; point != null && (slowCount < slowPeriods || fastCount < fastPeriods); point = points.hasNext() ? points.next() : null)
        {
            if (slowCount < slowPeriods) { slowSum += point.getPrice(); slowCount++; }
            if (fastCount < fastPeriods) { fastSum += point.getPrice(); fastCount++; }
        }
        double macd = fastSum / fastCount - slowSum / slowCount;
        HistoricalSMA sma = HistoricalSMA.create();
        sma.setField("timestamp", timestamp);
        sma.setField("price", price);
        sma.setField("slowLine", line(slowPeriods, slowCount, slowSum / slowCount));
        sma.setField("fastLine", line(fastPeriods, fastCount, fastSum / fastCount));
        sma.setField("macd", macd);
        sma.setField("crossover", isWarm(previous == null ? null : previous.getSlowLine()) ? crossover(previous.getMacd(), macd) : 0);
        history.offer(sma);
        return sma;
    }

    static MALine line(int periods, int count, double ma)
    {
        MALine line = MALine.create();
        line.serializer().periods(periods).count(count).ma(ma);
        return line;
    }

    static boolean isWarm(MALine slowLine)
    {
        return slowLine != null && slowLine.getCount() >= slowLine.getPeriods();
    }

    /** +1 when the value moved from at or below zero to above it, -1 from at or above zero to below it, else 0. */
    static int crossover(double before, double after)
    {
        return before <= 0 && after > 0 ? 1 : before >= 0 && after < 0 ? -1 : 0;
    }
}
