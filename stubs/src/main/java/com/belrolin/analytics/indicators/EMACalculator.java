// Stand-in for the unserved analytics library type com.belrolin.analytics.indicators.EMACalculator: adds a price
// point to a history of exponential moving averages. A line of N periods moves by alpha = smoothing / (N + 1)
// towards each new value; seeded with the simple mean while fewer than N values are known (seedWithSMA, the
// default), or else with the first value. The signal line is the same average of the MACD (fast - slow).
// Crossovers are reported once the previous point's slow line is full.
package com.belrolin.analytics.indicators;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.belrolin.roe.MALine;
import com.neeve.lang.XIterator;
import com.neeve.rog.IRogQueue;

import java.util.function.ToDoubleFunction;

public final class EMACalculator
{
    private EMACalculator()
    {
    }

    public static HistoricalEMA onPricePoint(long timestamp, double price, int slowPeriods, int fastPeriods, int signalPeriods, int smoothing, IRogQueue<HistoricalEMA> history)
    {
        return onPricePoint(timestamp, price, slowPeriods, fastPeriods, signalPeriods, smoothing, history, true);
    }

    /** Computes the point for this price from the history, appends it to the history and returns it. */
    public static HistoricalEMA onPricePoint(long timestamp, double price, int slowPeriods, int fastPeriods, int signalPeriods, int smoothing, IRogQueue<HistoricalEMA> history, boolean seedWithSMA)
    {
        XIterator<HistoricalEMA> points = history.reusableReverseIterator();
        HistoricalEMA previous = points.hasNext() ? points.next() : null;
        MALine slow = next(previous == null ? null : previous.getSlowLine(), price, slowPeriods, smoothing, seedWithSMA, history, HistoricalEMA::getPrice);
        MALine fast = next(previous == null ? null : previous.getFastLine(), price, fastPeriods, smoothing, seedWithSMA, history, HistoricalEMA::getPrice);
        double macd = fast.getMa() - slow.getMa();
        MALine signal = next(previous == null ? null : previous.getSignalLine(), macd, signalPeriods, smoothing, seedWithSMA, history, HistoricalEMA::getMacd);
        boolean warm = SMACalculator.isWarm(previous == null ? null : previous.getSlowLine());
        HistoricalEMA ema = HistoricalEMA.create();
        ema.setField("timestamp", timestamp);
        ema.setField("price", price);
        ema.setField("slowLine", slow);
        ema.setField("fastLine", fast);
        ema.setField("macd", macd);
        ema.setField("signalLine", signal);
        ema.setField("zeroCrossover", warm ? SMACalculator.crossover(previous.getMacd(), macd) : 0);
        ema.setField("signalCrossover", warm ? SMACalculator.crossover(previous.getMacd() - previous.getSignalLine().getMa(), macd - signal.getMa()) : 0);
        ema.setField("zeroLineCrossover", warm ? SMACalculator.crossover(previous.getSignalLine().getMa(), signal.getMa()) : 0);
        history.offer(ema);
        return ema;
    }

    private static MALine next(MALine previous, double value, int periods, int smoothing, boolean seedWithSMA, IRogQueue<HistoricalEMA> history, ToDoubleFunction<HistoricalEMA> pastValue)
    {
        int known = history.size() + 1;
        double ma;
        if (seedWithSMA && known <= periods)
        {
            double sum = value;
            for (HistoricalEMA point : history)
            {
                sum += pastValue.applyAsDouble(point);
            }
            ma = sum / known;
        }
        else if (previous == null)
        {
            ma = value;
        }
        else
        {
            double alpha = smoothing / (periods + 1.0);
            ma = alpha * value + (1 - alpha) * previous.getMa();
        }
        return SMACalculator.line(periods, Math.min(known, periods), ma);
    }
}
