/*
 * Builds per-symbol trade bars from a stream of synthetic trades inside an AEP engine application
 * whose replicated state is the Repository made by the state factory. Each trade updates the
 * symbol's in-flight second, minute and hour bars and its running day totals. Clock ticks carry a
 * source timestamp that closes bars whose period has passed, stores them, feeds SMA/EMA
 * calculators, and publishes or streams the results. Trades for bars already closed amend the
 * stored bar and are counted as late in fields that sit outside the Repository. The remaining
 * handlers answer queries, manage live subscriptions kept in Repository maps, clear the store and
 * run end of day, which publishes day bars and then clears the store.
 */
package com.belrolin.synthetic.agg;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.belrolin.analytics.entities.HistoricalSMA;
import com.belrolin.analytics.indicators.EMACalculator;
import com.belrolin.analytics.indicators.SMACalculator;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.EODState;
import com.belrolin.roe.EmptyMessage;
import com.belrolin.roe.GetLastRunEODStateRequestMessage;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.roe.GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveStocksOHLCTradeReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveStocksEMAsRequestMessage;
import com.belrolin.roe.GetLiveStocksEMAsResponseMessage;
import com.belrolin.roe.GetLiveStocksOHLCsRequestMessage;
import com.belrolin.roe.GetLiveStocksOHLCsResponseMessage;
import com.belrolin.roe.GetLiveStocksSMAsRequestMessage;
import com.belrolin.roe.GetLiveStocksSMAsResponseMessage;
import com.belrolin.roe.GetLiveStocksTradeAggregatesRequestMessage;
import com.belrolin.roe.GetLiveStocksTradeAggregatesResponseMessage;
import com.belrolin.roe.GetOHLCStatsRequestMessage;
import com.belrolin.roe.GetOHLCStatsResponseMessage;
import com.belrolin.roe.MALine;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.RunEODRequestMessage;
import com.belrolin.roe.RunEODResponseMessage;
import com.belrolin.roe.StocksAggregateFieldsWithSymbol;
import com.belrolin.roe.StocksDayOHLCMessage;
import com.belrolin.roe.StocksHourEMAMessage;
import com.belrolin.roe.StocksHourOHLCMessage;
import com.belrolin.roe.StocksHourSMAMessage;
import com.belrolin.roe.StocksMinuteEMAMessage;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.roe.StocksMinuteSMAMessage;
import com.belrolin.roe.StocksSecondEMAMessage;
import com.belrolin.roe.StocksSecondOHLCMessage;
import com.belrolin.roe.StocksSecondSMAMessage;
import com.belrolin.roe.SubscribeLiveEMARequestMessage;
import com.belrolin.roe.SubscribeLiveEMAResponseMessage;
import com.belrolin.roe.SubscribeLiveSMARequestMessage;
import com.belrolin.roe.SubscribeLiveSMAResponseMessage;
import com.belrolin.roe.SubscribeLiveStocksOHLCRequestMessage;
import com.belrolin.roe.SubscribeLiveStocksOHLCResponseMessage;
import com.belrolin.roe.SyntheticTradeMessage;
import com.belrolin.roe.SystemOperatingMode;
import com.belrolin.roe.UnsubscribeLiveEMARequestMessage;
import com.belrolin.roe.UnsubscribeLiveEMAResponseMessage;
import com.belrolin.roe.UnsubscribeLiveSMARequestMessage;
import com.belrolin.roe.UnsubscribeLiveSMAResponseMessage;
import com.belrolin.roe.UnsubscribeLiveStocksOHLCRequestMessage;
import com.belrolin.roe.UnsubscribeLiveStocksOHLCResponseMessage;
import com.belrolin.synthetic.agg.state.CurrentDayAggregates;
import com.belrolin.synthetic.agg.state.CurrentHourOHLC;
import com.belrolin.synthetic.agg.state.CurrentMinuteOHLC;
import com.belrolin.synthetic.agg.state.CurrentSecondOHLC;
import com.belrolin.synthetic.agg.state.EODStatus;
import com.belrolin.synthetic.agg.state.HistoricalOHLC;
import com.belrolin.synthetic.agg.state.Repository;
import com.belrolin.synthetic.agg.state.SubscribedSymbol;
import com.belrolin.synthetic.agg.state.Symbol;
import com.belrolin.utils.BoundaryCrossing;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.aep.event.AepMessagingPrestartEvent;
import com.neeve.cli.annotations.Command;
import com.neeve.config.Config;
import com.neeve.lang.XIterator;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.lang.XStringIterator;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogXStringMap;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStat;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.stats.IStats;
import com.neeve.stats.StatsFactory;
import com.neeve.trace.Tracer;
import com.neeve.trace.Tracer.Level;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Only the Repository built by getStateFactory is passed to the handlers; the configuration,
 * pooled objects and lateness counters below are plain fields of this instance, outside that state
 * object.
 */
@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main {
    /**
     * Bucket widths in milliseconds; every bucket start is the timestamp floored to a multiple of
     * one of these.
     */
    private static final long SECOND_PERIOD_MS = 1000;
    /**
     * 60 × 1,000 = 60,000 ms.
     */
    private static final long MINUTE_PERIOD_MS = 60 * SECOND_PERIOD_MS;
    /**
     * 60 × 60,000 = 3,600,000 ms.
     */
    private static final long HOUR_PERIOD_MS = 60 * MINUTE_PERIOD_MS;

    // How empty buckets are handled while the agg runs. FLAT fills quiet
    // buckets with a zero-volume bar carrying the last close forward;
    // SUPPRESS emits nothing (silent gaps). SUPPRESS is the default.
    private static final int EMPTY_BAR_FLAT = 1;
    /**
     * The clock tick handler only tests for EMPTY_BAR_FLAT, so 2, or any other configured number,
     * means no fill.
     */
    private static final int EMPTY_BAR_SUPPRESS = 2;

    // Immutable configuration
    private final SystemOperatingMode _som;
    /**
     * Per-frequency switches. Publish sends each closed bar once through the default sender, and
     * store appends it to the symbol's history list. If any flag for a frequency is true, or any
     * symbol is subscribed at it, trades build bars for that frequency.
     */
    private final boolean _publishSecondOHLCs;
    private final boolean _storeSecondOHLCs;
    private final boolean _publishMinuteOHLCs;
    private final boolean _storeMinuteOHLCs;
    private final boolean _publishHourOHLCs;
    private final boolean _storeHourOHLCs;

    /**
     * SMA settings per frequency. Process turns the calculation on, and publish sends every
     * computed point. Slow and fast periods go straight to SMACalculator, and the constructor
     * rejects slow < fast.
     */
    private final boolean _secondOHLCsSMAProcess;
    private final boolean _secondOHLCsSMAPublish;
    private final int _secondOHLCsSMASlowLinePeriods;
    private final int _secondOHLCsSMAFastLinePeriods;

    private final boolean _minuteOHLCsSMAProcess;
    private final boolean _minuteOHLCsSMAPublish;
    private final int _minuteOHLCsSMASlowLinePeriods;
    private final int _minuteOHLCsSMAFastLinePeriods;

    private final boolean _hourOHLCsSMAProcess;
    private final boolean _hourOHLCsSMAPublish;
    private final int _hourOHLCsSMASlowLinePeriods;
    private final int _hourOHLCsSMAFastLinePeriods;

    /**
     * EMA settings per frequency. These add a signal line period, which the constructor does not
     * check against the other two.
     */
    private final boolean _secondOHLCsEMAProcess;
    private final boolean _secondOHLCsEMAPublish;
    private final int _secondOHLCsEMASlowLinePeriods;
    private final int _secondOHLCsEMAFastLinePeriods;
    private final int _secondOHLCsEMASignalLinePeriods;

    private final boolean _minuteOHLCsEMAProcess;
    private final boolean _minuteOHLCsEMAPublish;
    private final int _minuteOHLCsEMASlowLinePeriods;
    private final int _minuteOHLCsEMAFastLinePeriods;
    private final int _minuteOHLCsEMASignalLinePeriods;

    private final boolean _hourOHLCsEMAProcess;
    private final boolean _hourOHLCsEMAPublish;
    private final int _hourOHLCsEMASlowLinePeriods;
    private final int _hourOHLCsEMAFastLinePeriods;
    private final int _hourOHLCsEMASignalLinePeriods;
    /**
     * Fixed at 2 and passed to every EMACalculator call; no config key reads it.
     */
    private final int _smoothing;

    /**
     * Compared against EMPTY_BAR_FLAT on every clock tick to decide whether to fill quiet buckets
     * with flat bars.
     */
    private final int _secondEmptyBarMode;
    private final int _minuteEmptyBarMode;
    private final int _hourEmptyBarMode;

    // Pool instances
    private final class SyntheticTradeMessagePojo extends SyntheticTradeMessage.Deserializer.AbstractCallbackImpl {
        /**
         * Trade fields are deserialized into one pooled instance that every trade reuses. The
         * callbacks below run once for each field the message carries, so reset() must come first,
         * or a missing field would keep the previous trade's value.
         */
        final XString symbol = XString.create();
        double price;
        int size;
        long ts;

        /**
         * Zeroes the numbers and empties the symbol, then returns this so the call can be passed
         * straight to the deserializer's run().
         */
        final SyntheticTradeMessagePojo reset() {
            this.symbol.clear(false);
            this.price = 0d;
            this.size = 0;
            this.ts = 0;
            return this;
        }

        /**
         * Writes the four fields as indented lines under the prefix and logs them at the given
         * level.
         */
        final void trace(String prefix, Level level) {
            final StringBuilder sb = new StringBuilder();
            sb.append(prefix).append("\n");
            sb.append("...symbol=" + this.symbol).append("\n");
            sb.append("...ts=" + this.ts).append("\n");
            sb.append("...size=" + this.size).append("\n");
            sb.append("...price=" + this.price);
            _tracer.log(sb.toString(),level);
        }

        /**
         * Called by the generated deserializer as it walks the message; each handler stores one
         * field.
         */
        public final void handleTradePrice(double val) {
            this.price = val;
        }

        public final void handleTradeSize(int val) {
            this.size = val;
        }

        public final void handleExchangeTimestamp(long val) {
            this.ts = val;
        }

        /**
         * Copies the symbol bytes into the pooled XString rather than keeping the deserializer's
         * view, which refers to the message being read.
         */
        public final void handleSymbol(XStringDeserializer val) {
            val.getTo(this.symbol);
        }
    }

    // Stats for late trades that amend already-closed second, minute and hour bars
    @AppStat private final IStats.Counter _lateUpdatesStat = StatsFactory.createCounterStat("Late OHLC Updates");
    /**
     * Both stats are fed only by recordLateness. A single late trade can amend a second, a minute
     * and an hour bar, so it can raise the counter up to three times.
     */
    @AppStat private final IStats.Latencies _tradeLatenessStat = StatsFactory.createLatencyStat("Trade Lateness (ms)");

    // Pool instances
    private final SyntheticTradeMessagePojo _syntheticTradeMessagePojo;
    /**
     * Scratch string shared by every handler that walks a symbol list; its content is valid only
     * until the next nextInto call overwrites it.
     */
    private final XString _tempXString;
    /**
     * Shared by getStartOfTodayTimestamp and getCurrentDayTimestamp, which both reset it to the
     * wall clock before use, so no state carries over between calls.
     */
    private final GregorianCalendar _calendar;
    private final Tracer _tracer;

    // Injection points
    private AepEngine _engine;
    /**
     * Set by setMessageSender; all publishing, streaming and replies in this class go through it.
     */
    private AepMessageSender _messageSender;

    // State variables
    private boolean _eodRunning;
    /**
     * Highest source timestamp seen so far from trades or clock ticks. Lateness of an amended bar
     * is this value minus the trade's own timestamp. Only the clear-store handler sets it back to
     * 0.
     */
    private long _maxSourceTs;
    /**
     * Running totals that mirror the registered stats. They are read back by onGetOHLCStatsRequest
     * to compute the mean and maximum, and are zeroed together by the clear-store handler.
     */
    private long _lateUpdatesTotal;
    private long _latenessSamples;
    private long _latenessSumMs;
    private long _latenessMaxMs;
    
    // Event bus names
    private static final String AGG_STREAM_BUS = "belrolin-synthetic-agg-stream";

    /**
     * Reads every setting once with fixed defaults, logs the effective configuration, then
     * validates period pairs. A violation throws out of the constructor, so the application does
     * not come up with a fast line longer than its slow line.
     */
    public Main() {
        // Construct immutable configuration
        this._som = SystemOperatingMode.valueOf(Config.getValue("belrolin.synthetic.agg.som", "Live"));
        // Second bars default to neither published nor stored.
        this._publishSecondOHLCs = Config.getValue("belrolin.synthetic.agg.second.ohlc.publish", false);
        this._storeSecondOHLCs = Config.getValue("belrolin.synthetic.agg.second.ohlc.store", false);
        // Minute and hour OHLC bars are published and stored by default;
        // second bars are off by default.
        this._publishMinuteOHLCs = Config.getValue("belrolin.synthetic.agg.minute.ohlc.publish", true);
        this._storeMinuteOHLCs = Config.getValue("belrolin.synthetic.agg.minute.ohlc.store", true);
        this._publishHourOHLCs = Config.getValue("belrolin.synthetic.agg.hour.ohlc.publish", true);
        this._storeHourOHLCs = Config.getValue("belrolin.synthetic.agg.hour.ohlc.store", true);
        this._secondOHLCsSMAProcess = Config.getValue("belrolin.synthetic.agg.second.sma.process", false);
        // Indicator publishing defaults to on, but it only matters when the matching process flag,
        // default off, is also set.
        this._secondOHLCsSMAPublish = Config.getValue("belrolin.synthetic.agg.second.sma.publish", true);
        this._secondOHLCsSMASlowLinePeriods = Config.getValue("belrolin.synthetic.agg.second.sma.slowline.periods", 50);
        this._secondOHLCsSMAFastLinePeriods = Config.getValue("belrolin.synthetic.agg.second.sma.fastline.periods", 10);
        this._minuteOHLCsSMAProcess = Config.getValue("belrolin.synthetic.agg.minute.sma.process", false);
        this._minuteOHLCsSMAPublish = Config.getValue("belrolin.synthetic.agg.minute.sma.publish", true);
        this._minuteOHLCsSMASlowLinePeriods = Config.getValue("belrolin.synthetic.agg.minute.sma.slowline.periods", 50);
        this._minuteOHLCsSMAFastLinePeriods = Config.getValue("belrolin.synthetic.agg.minute.sma.fastline.periods", 10);
        this._hourOHLCsSMAProcess = Config.getValue("belrolin.synthetic.agg.hour.sma.process", false);
        this._hourOHLCsSMAPublish = Config.getValue("belrolin.synthetic.agg.hour.sma.publish", true);
        this._hourOHLCsSMASlowLinePeriods = Config.getValue("belrolin.synthetic.agg.hour.sma.slowline.periods", 50);
        this._hourOHLCsSMAFastLinePeriods = Config.getValue("belrolin.synthetic.agg.hour.sma.fastline.periods", 10);
        this._secondOHLCsEMAProcess = Config.getValue("belrolin.synthetic.agg.second.ema.process", false);
        this._secondOHLCsEMAPublish = Config.getValue("belrolin.synthetic.agg.second.ema.publish", true);
        // EMA defaults are slow 26, fast 12, signal 12 periods.
        this._secondOHLCsEMASlowLinePeriods = Config.getValue("belrolin.synthetic.agg.second.ema.slowline.periods", 26);
        this._secondOHLCsEMAFastLinePeriods = Config.getValue("belrolin.synthetic.agg.second.ema.fastline.periods", 12);
        this._secondOHLCsEMASignalLinePeriods = Config.getValue("belrolin.synthetic.agg.second.ema.sigline.periods", 12);
        this._minuteOHLCsEMAProcess = Config.getValue("belrolin.synthetic.agg.minute.ema.process", false);
        this._minuteOHLCsEMAPublish = Config.getValue("belrolin.synthetic.agg.minute.ema.publish", true);
        this._minuteOHLCsEMASlowLinePeriods = Config.getValue("belrolin.synthetic.agg.minute.ema.slowline.periods", 26);
        this._minuteOHLCsEMAFastLinePeriods = Config.getValue("belrolin.synthetic.agg.minute.ema.fastline.periods", 12);
        this._minuteOHLCsEMASignalLinePeriods = Config.getValue("belrolin.synthetic.agg.minute.ema.sigline.periods", 12);
        this._hourOHLCsEMAProcess = Config.getValue("belrolin.synthetic.agg.hour.ema.process", false);
        this._hourOHLCsEMAPublish = Config.getValue("belrolin.synthetic.agg.hour.ema.publish", true);
        this._hourOHLCsEMASlowLinePeriods = Config.getValue("belrolin.synthetic.agg.hour.ema.slowline.periods", 26);
        this._hourOHLCsEMAFastLinePeriods = Config.getValue("belrolin.synthetic.agg.hour.ema.fastline.periods", 12);
        this._hourOHLCsEMASignalLinePeriods = Config.getValue("belrolin.synthetic.agg.hour.ema.sigline.periods", 12);
        // Smoothing factor handed to EMACalculator for all three frequencies.
        this._smoothing = 2;
        // Empty-bar policy defaults to SUPPRESS (no fill); overridable via config.
        this._secondEmptyBarMode = Config.getValue("belrolin.synthetic.agg.second.ohlc.emptybar", EMPTY_BAR_SUPPRESS);
        this._minuteEmptyBarMode = Config.getValue("belrolin.synthetic.agg.minute.ohlc.emptybar", EMPTY_BAR_SUPPRESS);
        this._hourEmptyBarMode = Config.getValue("belrolin.synthetic.agg.hour.ohlc.emptybar", EMPTY_BAR_SUPPRESS);

        // Create pool instances
        this._syntheticTradeMessagePojo = new SyntheticTradeMessagePojo();
        // The US Eastern zone makes "start of today" mean Eastern midnight, both for day-aggregate
        // timestamps and for the end-of-day reset check.
        this._calendar = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
        this._tempXString = XString.create();

        // Cache tracer
        this._tracer = Tracer.get("belrolin.synthetic.agg");

        // Trace config
        {
            // Prints each frequency as OHLC(store, publish), then SMA(process-fast/slow) and
            // EMA(process-fast/slow/signal).
            this._tracer.log("Configuration {",Level.CONFIG);
            this._tracer.log("...SystemOperatingMode=" + this._som,Level.CONFIG);
            this._tracer.log("...second {",Level.CONFIG);
            this._tracer.log("......OHLC (" + (_storeSecondOHLCs ? "Y" : "N") + ", " + (_publishSecondOHLCs ? "Y" : "N") +")",Level.CONFIG);
            this._tracer.log("......SMA  (" + (_secondOHLCsSMAProcess ? "Y" : "N") + "-" + _secondOHLCsSMAFastLinePeriods + "/" + _secondOHLCsSMASlowLinePeriods +")",Level.CONFIG);
            this._tracer.log("......EMA  (" + (_secondOHLCsEMAProcess ? "Y" : "N") + "-" + _secondOHLCsEMAFastLinePeriods + "/" + _secondOHLCsEMASlowLinePeriods + "/" + _secondOHLCsEMASignalLinePeriods + ")",Level.CONFIG);
            this._tracer.log("...}",Level.CONFIG);
            this._tracer.log("...minute {",Level.CONFIG);
            this._tracer.log("......OHLC (" + (_storeMinuteOHLCs ? "Y" : "N") + ", " + (_publishMinuteOHLCs ? "Y" : "N") +")",Level.CONFIG);
            this._tracer.log("......SMA  (" + (_minuteOHLCsSMAProcess ? "Y" : "N") + "-" + _minuteOHLCsSMAFastLinePeriods + "/" + _minuteOHLCsSMASlowLinePeriods +")",Level.CONFIG);
            this._tracer.log("......EMA  (" + (_minuteOHLCsEMAProcess ? "Y" : "N") + "-" + _minuteOHLCsEMAFastLinePeriods + "/" + _minuteOHLCsEMASlowLinePeriods + "/" + _minuteOHLCsEMASignalLinePeriods + ")",Level.CONFIG);
            this._tracer.log("...}",Level.CONFIG);
            this._tracer.log("...hour {",Level.CONFIG);
            this._tracer.log("......OHLC (" + (_storeHourOHLCs ? "Y" : "N") + ", " + (_publishHourOHLCs ? "Y" : "N") +")",Level.CONFIG);
            this._tracer.log("......SMA  (" + (_hourOHLCsSMAProcess ? "Y" : "N") + "-" + _hourOHLCsSMAFastLinePeriods + "/" + _hourOHLCsSMASlowLinePeriods +")",Level.CONFIG);
            this._tracer.log("......EMA  (" + (_hourOHLCsEMAProcess ? "Y" : "N") + "-" + _hourOHLCsEMAFastLinePeriods + "/" + _hourOHLCsEMASlowLinePeriods + "/" + _hourOHLCsEMASignalLinePeriods + ")",Level.CONFIG);
            this._tracer.log("...}",Level.CONFIG);
            this._tracer.log("}",Level.CONFIG);
        }

        // Check params
        if(this._secondOHLCsSMASlowLinePeriods < this._secondOHLCsSMAFastLinePeriods) {
            // These checks run after the configuration trace, so the rejected values are already
            // in the log. Equal periods pass; for example, slow 10 with fast 10 is allowed, while
            // slow 5 with fast 10 throws.
            throw new RuntimeException("second slow line periods must be >= fast line periods");
        }
        if(this._minuteOHLCsSMASlowLinePeriods < this._minuteOHLCsSMAFastLinePeriods) {
            throw new RuntimeException("minute slow line periods must be >= fast line periods");
        }
        if(this._hourOHLCsSMASlowLinePeriods < this._hourOHLCsSMAFastLinePeriods) {
            throw new RuntimeException("hour slow line periods must be >= fast line periods");
        }
        if(this._secondOHLCsEMASlowLinePeriods < this._secondOHLCsEMAFastLinePeriods) {
            throw new RuntimeException("second slow line periods must be >= fast line periods");
        }
        if(this._minuteOHLCsEMASlowLinePeriods < this._minuteOHLCsEMAFastLinePeriods) {
            throw new RuntimeException("minute slow line periods must be >= fast line periods");
        }
        if(this._hourOHLCsEMASlowLinePeriods < this._hourOHLCsEMAFastLinePeriods) {
            throw new RuntimeException("hour slow line periods must be >= fast line periods");
        }
    }

    // Utility methods

    private final long startOfSecondContainingMillisTimestamp(long ts) {
        // Integer division drops the remainder, so 1,234,567 becomes 1,234,000. Division truncates
        // toward zero, so this floors only non-negative timestamps.
        return (ts / SECOND_PERIOD_MS) * SECOND_PERIOD_MS;
    }

    private final long startOfMinuteContainingMillisTimestamp(long ts) {
        // For example, 125,000 / 60,000 = 2, and 2 × 60,000 = 120,000.
        return (ts / MINUTE_PERIOD_MS) * MINUTE_PERIOD_MS;
    }

    private final long startOfHourContainingMillisTimestamp(long ts) {
        // For example, 7,250,000 / 3,600,000 = 2, and 2 × 3,600,000 = 7,200,000.
        return (ts / HOUR_PERIOD_MS) * HOUR_PERIOD_MS;
    }

    private final long startOfDayContainingMillisTimestamp(long ts) {
        // 24 × 3,600,000 = 86,400,000 ms. Because the epoch is divided directly, day boundaries
        // fall at UTC midnight, unlike the Eastern-midnight helpers below.
        long DAY_PERIOD_MS = 24 * HOUR_PERIOD_MS;
        return (ts / DAY_PERIOD_MS) * DAY_PERIOD_MS;
    }

    /**
     * Returns today's midnight in the given calendar's time zone.
     */
    private final long getStartOfTodayTimestamp(final GregorianCalendar calendar) {
        // Uses the local wall clock, not any source timestamp, so the result depends on when the
        // call runs, not on the trades being processed.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The six-argument set keeps the date and forces the hour of day, minute and second to
        // zero in the calendar's Eastern zone.
        calendar.set(
                calendar.get(GregorianCalendar.YEAR),
                calendar.get(GregorianCalendar.MONTH),
                calendar.get(GregorianCalendar.DAY_OF_MONTH),
                0,
                0,
                0
                );
        // The six-argument set leaves milliseconds alone, so they are cleared here; otherwise the
        // current time's milliseconds would stay in the result.
        calendar.set(GregorianCalendar.MILLISECOND,0);
        return calendar.getTimeInMillis();
    }

    /**
     * Looks the symbol up by name. When it is absent and createIfNotExist is true, a new Symbol is
     * registered under that name. With false, a miss returns null, which the query handlers use to
     * avoid creating symbols.
     */
    private final Symbol getSymbol(XString symbolName, Repository repository, boolean createIfNotExist) {
        Symbol symbol = repository.getSymbols().get(symbolName);
        if(symbol == null && createIfNotExist) {
            repository.getSymbols().put(symbolName,symbol = Symbol.create());
        }
        return symbol;
    }

    /**
     * The form used by the trade handler, so the first trade for a name creates its Symbol.
     */
    private final Symbol getSymbol(XString symbolName, Repository repository) {
        return getSymbol(symbolName,repository,true);
    }

    /**
     * Sends through the sender's default routing; used for bars and indicators when their publish
     * flag is on.
     */
    private final void publishData(IRogMessage message) {
        _messageSender.sendMessage(message);
    }

    /**
     * Sends on the named stream bus; subscription responses use the same bus.
     */
    private final void streamLive(IRogMessage message) {
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS,message);
    }

    /**
     * Copies the indicator snapshot into a new message tagged with the symbol name and the
     * Synthetic dataset. Each MA line sub-object is closed with done() before the next is opened,
     * and the outer done() finishes the message.
     */
    private final StocksSecondSMAMessage buildSecondSMA(Symbol symbol, HistoricalSMA sma) {
        StocksSecondSMAMessage message = StocksSecondSMAMessage.create();
        StocksSecondSMAMessage.Serializer serializer = message.serializer(256);
        serializer
            .symbol(symbol.getNameUnsafe())
            .dataset(Dataset.Synthetic)
            .timestamp(sma.getTimestamp())
            .price(sma.getPrice())
            ;
        // The slow and fast lines each carry their configured periods, the count reported by the
        // calculator and the moving-average value.
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer
            .periods(sma.getSlowLine().getPeriods())
            .count(sma.getSlowLine().getCount())
            .ma(sma.getSlowLine().getMa())
            .done()
            ;
        lserializer = serializer.fastLine();
        lserializer 
            .periods(sma.getFastLine().getPeriods())
            .count(sma.getFastLine().getCount())
            .ma(sma.getFastLine().getMa())
            .done()
            ;
        // SMA messages end with a single crossover field, while the EMA builders add a signal line
        // and three crossover flags.
        serializer
            .macd(sma.getMacd())
            .crossover(sma.getCrossover())
            .done()
            ;
        return message;
    }
    
    /**
     * Same layout as the SMA builder up to the fast line, then MACD, the signal line and three
     * crossover fields.
     */
    private final StocksSecondEMAMessage buildSecondEMA(Symbol symbol, HistoricalEMA ema) {
        StocksSecondEMAMessage message = StocksSecondEMAMessage.create();
        StocksSecondEMAMessage.Serializer serializer = message.serializer(256);
        serializer
            .symbol(symbol.getNameUnsafe())
            .dataset(Dataset.Synthetic)
            .timestamp(ema.getTimestamp())
            .price(ema.getPrice())
            ;
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer
            .periods(ema.getSlowLine().getPeriods())
            .count(ema.getSlowLine().getCount())
            .ma(ema.getSlowLine().getMa())
            .done()
            ;
        lserializer = serializer.fastLine();
        lserializer 
            .periods(ema.getFastLine().getPeriods())
            .count(ema.getFastLine().getCount())
            .ma(ema.getFastLine().getMa())
            .done()
            ;
        // MACD is written on its own, between the fast-line and signal-line sub-objects.
        serializer.macd(ema.getMacd());
        lserializer = serializer.signalLine();
        lserializer 
            .periods(ema.getSignalLine().getPeriods())
            .count(ema.getSignalLine().getCount())
            .ma(ema.getSignalLine().getMa())
            .done()
            ;
        serializer
            .zeroCrossover(ema.getZeroCrossover())
            .signalCrossover(ema.getSignalCrossover())
            .zeroLineCrossover(ema.getZeroLineCrossover())
            .done()
            ;
        return message;
    }
    
    /**
     * Minute counterpart of buildSecondSMA; only the message type differs.
     */
    private final StocksMinuteSMAMessage buildMinuteSMA(Symbol symbol, HistoricalSMA sma) {
        StocksMinuteSMAMessage message = StocksMinuteSMAMessage.create();
        StocksMinuteSMAMessage.Serializer serializer = message.serializer(256);
        serializer
            .symbol(symbol.getNameUnsafe())
            .dataset(Dataset.Synthetic)
            .timestamp(sma.getTimestamp())
            .price(sma.getPrice())
            ;
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer
            .periods(sma.getSlowLine().getPeriods())
            .count(sma.getSlowLine().getCount())
            .ma(sma.getSlowLine().getMa())
            .done()
            ;
        lserializer = serializer.fastLine();
        lserializer 
            .periods(sma.getFastLine().getPeriods())
            .count(sma.getFastLine().getCount())
            .ma(sma.getFastLine().getMa())
            .done()
            ;
        serializer
            .macd(sma.getMacd())
            .crossover(sma.getCrossover())
            .done()
            ;
        return message;
    }
    
    /**
     * Minute counterpart of buildSecondEMA.
     */
    private final StocksMinuteEMAMessage buildMinuteEMA(Symbol symbol, HistoricalEMA ema) {
        StocksMinuteEMAMessage message = StocksMinuteEMAMessage.create();
        StocksMinuteEMAMessage.Serializer serializer = message.serializer(256);
        serializer
            .symbol(symbol.getNameUnsafe())
            .dataset(Dataset.Synthetic)
            .timestamp(ema.getTimestamp())
            .price(ema.getPrice())
            ;
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer
            .periods(ema.getSlowLine().getPeriods())
            .count(ema.getSlowLine().getCount())
            .ma(ema.getSlowLine().getMa())
            .done()
            ;
        lserializer = serializer.fastLine();
        lserializer 
            .periods(ema.getFastLine().getPeriods())
            .count(ema.getFastLine().getCount())
            .ma(ema.getFastLine().getMa())
            .done()
            ;
        serializer.macd(ema.getMacd());
        lserializer = serializer.signalLine();
        lserializer 
            .periods(ema.getSignalLine().getPeriods())
            .count(ema.getSignalLine().getCount())
            .ma(ema.getSignalLine().getMa())
            .done()
            ;
        serializer
            .zeroCrossover(ema.getZeroCrossover())
            .signalCrossover(ema.getSignalCrossover())
            .zeroLineCrossover(ema.getZeroLineCrossover())
            .done()
            ;
        return message;
    }
    
    /**
     * Hour counterpart of buildSecondSMA.
     */
    private final StocksHourSMAMessage buildHourSMA(Symbol symbol, HistoricalSMA sma) {
        StocksHourSMAMessage message = StocksHourSMAMessage.create();
        StocksHourSMAMessage.Serializer serializer = message.serializer(256);
        serializer
            .symbol(symbol.getNameUnsafe())
            .dataset(Dataset.Synthetic)
            .timestamp(sma.getTimestamp())
            .price(sma.getPrice())
            ;
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer
            .periods(sma.getSlowLine().getPeriods())
            .count(sma.getSlowLine().getCount())
            .ma(sma.getSlowLine().getMa())
            .done()
            ;
        lserializer = serializer.fastLine();
        lserializer 
            .periods(sma.getFastLine().getPeriods())
            .count(sma.getFastLine().getCount())
            .ma(sma.getFastLine().getMa())
            .done()
            ;
        serializer
            .macd(sma.getMacd())
            .crossover(sma.getCrossover())
            .done()
            ;
        return message;
    }
    
    /**
     * Hour counterpart of buildSecondEMA.
     */
    private final StocksHourEMAMessage buildHourEMA(Symbol symbol, HistoricalEMA ema) {
        StocksHourEMAMessage message = StocksHourEMAMessage.create();
        StocksHourEMAMessage.Serializer serializer = message.serializer(256);
        serializer
            .symbol(symbol.getNameUnsafe())
            .dataset(Dataset.Synthetic)
            .timestamp(ema.getTimestamp())
            .price(ema.getPrice())
            ;
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer
            .periods(ema.getSlowLine().getPeriods())
            .count(ema.getSlowLine().getCount())
            .ma(ema.getSlowLine().getMa())
            .done()
            ;
        lserializer = serializer.fastLine();
        lserializer 
            .periods(ema.getFastLine().getPeriods())
            .count(ema.getFastLine().getCount())
            .ma(ema.getFastLine().getMa())
            .done()
            ;
        serializer.macd(ema.getMacd());
        lserializer = serializer.signalLine();
        lserializer 
            .periods(ema.getSignalLine().getPeriods())
            .count(ema.getSignalLine().getCount())
            .ma(ema.getSignalLine().getMa())
            .done()
            ;
        serializer
            .zeroCrossover(ema.getZeroCrossover())
            .signalCrossover(ema.getSignalCrossover())
            .zeroLineCrossover(ema.getZeroLineCrossover())
            .done()
            ;
        return message;
    }

    /**
     * Creates the symbol's single reusable second bar. From then on the object is cleared in place
     * when it closes, not replaced.
     */
    private final CurrentSecondOHLC newCurrentSecondOHLC(Symbol symbol) {
        CurrentSecondOHLC ohlc = CurrentSecondOHLC.create();
        symbol.setCurrentSecondOHLC(ohlc);
        return ohlc;
    }

    /**
     * Creates the bar lazily, so callers never see null. The clock tick handler calls this for
     * every symbol, which creates the object even for symbols with no second trades.
     */
    private final CurrentSecondOHLC getCurrentSecondOHLC(Symbol symbol) {
        CurrentSecondOHLC ohlc = symbol.getCurrentSecondOHLC();
        if(ohlc == null) { ohlc = newCurrentSecondOHLC(symbol); }
        return ohlc;
    }

    /**
     * Resets the bar for reuse. Elsewhere a volume of 0 means no bar is in flight, so clearing
     * must leave volume at zero and hasLow false, letting the next trade reopen the bar.
     */
    private final CurrentSecondOHLC clearCurrentSecondOHLC(CurrentSecondOHLC ohlc) {
        ohlc.clearVolume();
        ohlc.clear(false,false);
        return ohlc;
    }

    /**
     * Minute counterpart of the second-bar helpers above.
     */
    private final CurrentMinuteOHLC newCurrentMinuteOHLC(Symbol symbol) {
        CurrentMinuteOHLC ohlc = CurrentMinuteOHLC.create();
        symbol.setCurrentMinuteOHLC(ohlc);
        return ohlc;
    }

    private final CurrentMinuteOHLC getCurrentMinuteOHLC(Symbol symbol) {
        CurrentMinuteOHLC ohlc = symbol.getCurrentMinuteOHLC();
        if(ohlc == null) { ohlc = newCurrentMinuteOHLC(symbol); }
        return ohlc;
    }

    private final CurrentMinuteOHLC clearCurrentMinuteOHLC(CurrentMinuteOHLC ohlc) {
        ohlc.clearVolume();
        ohlc.clear(false,false);
        return ohlc;
    }

    /**
     * Hour counterpart of the second-bar helpers above.
     */
    private final CurrentHourOHLC newCurrentHourOHLC(Symbol symbol) {
        CurrentHourOHLC ohlc = CurrentHourOHLC.create();
        symbol.setCurrentHourOHLC(ohlc);
        return ohlc;
    }

    private final CurrentHourOHLC getCurrentHourOHLC(Symbol symbol) {
        CurrentHourOHLC ohlc = symbol.getCurrentHourOHLC();
        if(ohlc == null) { ohlc = newCurrentHourOHLC(symbol); }
        return ohlc;
    }

    private final CurrentHourOHLC clearCurrentHourOHLC(CurrentHourOHLC ohlc) {
        ohlc.clearVolume();
        ohlc.clear(false,false);
        return ohlc;
    }

    /**
     * Same computation as getStartOfTodayTimestamp, run on the shared _calendar: the wall-clock
     * date at Eastern midnight.
     */
    private final long getCurrentDayTimestamp() {
        this._calendar.setTimeInMillis(System.currentTimeMillis());
        this._calendar.set(
                this._calendar.get(GregorianCalendar.YEAR),
                this._calendar.get(GregorianCalendar.MONTH),
                this._calendar.get(GregorianCalendar.DAY_OF_MONTH),
                0,
                0,
                0
                );
        this._calendar.set(GregorianCalendar.MILLISECOND,0);
        return this._calendar.getTimeInMillis();
    }

    /**
     * The timestamp comes from the wall clock when the first trade for the symbol arrives, not
     * from the trade's own timestamp. A replayed trade from another day is still stamped with
     * today's midnight.
     */
    private final CurrentDayAggregates newCurrentDayAggregates(Symbol symbol) {
        CurrentDayAggregates aggregates = CurrentDayAggregates.create();
        aggregates.setSymbolFrom(symbol.getNameUnsafe());
        // Construction sets todays timestamp as we want this to start from 00:00:00 eastern
        aggregates.setTimestamp(getCurrentDayTimestamp());
        symbol.setCurrentDayAggregates(aggregates);
        return aggregates;
    }

    /**
     * Lazy creation. The trade handler always reaches this, so every Symbol in the map has day
     * aggregates.
     */
    private final CurrentDayAggregates getCurrentDayAggregates(Symbol symbol) {
        CurrentDayAggregates aggregates = symbol.getCurrentDayAggregates();
        if(aggregates == null) {
            aggregates = newCurrentDayAggregates(symbol);
        }
        return aggregates;
    }

    /**
     * Snapshot of the live bar without the lateness fields; only the republish path for amended
     * bars sends those.
     */
    private final StocksSecondOHLCMessage buildSecondOHLC(Symbol symbol, CurrentSecondOHLC ohlc) {
        StocksSecondOHLCMessage message = StocksSecondOHLCMessage.create();
        StocksSecondOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe())
                .dataset(Dataset.Synthetic)
                .timestamp(ohlc.getTimestamp())
                .open(ohlc.getOpen())
                .high(ohlc.getHigh())
                .low(ohlc.getLow())
                .close(ohlc.getClose())
                .volume(ohlc.getVolume())
                .count(ohlc.getCount())
                .done()
                ;
        return message;
    }

    private final StocksMinuteOHLCMessage buildMinuteOHLC(Symbol symbol, CurrentMinuteOHLC ohlc) {
        StocksMinuteOHLCMessage message = StocksMinuteOHLCMessage.create();
        StocksMinuteOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe())
                .dataset(Dataset.Synthetic)
                .timestamp(ohlc.getTimestamp())
                .open(ohlc.getOpen())
                .high(ohlc.getHigh())
                .low(ohlc.getLow())
                .close(ohlc.getClose())
                .volume(ohlc.getVolume())
                .count(ohlc.getCount())
                .done()
                ;
        return message;
    }

    private final StocksHourOHLCMessage buildHourOHLC(Symbol symbol, CurrentHourOHLC ohlc) {
        StocksHourOHLCMessage message = StocksHourOHLCMessage.create();
        StocksHourOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe())
                .dataset(Dataset.Synthetic)
                .timestamp(ohlc.getTimestamp())
                .open(ohlc.getOpen())
                .high(ohlc.getHigh())
                .low(ohlc.getLow())
                .close(ohlc.getClose())
                .volume(ohlc.getVolume())
                .count(ohlc.getCount())
                .done()
                ;
        return message;
    }

    /**
     * Day bar built from running totals: open is the first trade price, close is the last trade
     * price and volume is the total size. It goes out through the default sender only and is never
     * streamed.
     */
    private final void publishDayOHLC(Symbol symbol, CurrentDayAggregates aggregates) {
        StocksDayOHLCMessage message = StocksDayOHLCMessage.create();
        StocksDayOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe())
        .dataset(Dataset.Synthetic)
        .timestamp(aggregates.getTimestamp())
        .open(aggregates.getOpenPrice())
        .high(aggregates.getHighPrice())
        .low(aggregates.getLowPrice())
        .close(aggregates.getLastPrice())
        .volume(aggregates.getTotalVolume())
        .done()
        ;
        if(this._tracer.verbose) {this._tracer.log("--> [StocksDayOHLC] " + message.toJsonString(),Level.VERBOSE);}
        this._messageSender.sendMessage(message);
    }

    /**
     * Closes out one second bar on up to three outputs. The bar is published once, guarded by its
     * published flag, which each new trade clears. It is streamed whenever the symbol is
     * subscribed. SMA and EMA points are computed from the close and published or streamed each
     * call. fromTrade appears only in the trace.
     */
    private final boolean checkAndPublishSecondOHLC(Symbol symbol, CurrentSecondOHLC ohlc, boolean fromTrade, Repository repository) {
        boolean publishOHLC = _publishSecondOHLCs && !ohlc.getPublished();
        boolean streamOHLC = isSymbolSubscribedForSecond(symbol.getNameUnsafe(),repository);

        // todo: For live streaming, do we want to do a direct send or do we send through a queue
        if(publishOHLC || streamOHLC) {
            final StocksSecondOHLCMessage message = buildSecondOHLC(symbol,ohlc);
            if(this._tracer.verbose) {this._tracer.log("--> [StocksSecondOHLC] " + message.toJsonString() + " [publish=" + publishOHLC + ",stream=" + streamOHLC + ",fromTrade=" + fromTrade + "]",Level.VERBOSE);}
            if(streamOHLC) {
                // When both paths fire, the stream gets a copy and publishData sends the original,
                // so each send gets its own message object.
                streamLive(publishOHLC ? message.copy(): message);
            }
            if(publishOHLC) {
                publishData(message);
                ohlc.setPublished(true);
            }
        }

        // Check for SMA
        if(_secondOHLCsSMAProcess) {
            // The calculator receives the closing bar's timestamp and close together with the
            // symbol's SMA history list, and returns the new point.
            HistoricalSMA sma = SMACalculator.onPricePoint(
                    ohlc.getTimestamp(),
                    ohlc.getClose(),
                    this._secondOHLCsSMASlowLinePeriods,
                    this._secondOHLCsSMAFastLinePeriods,
                    symbol.getHistoricalSecondSMAs());

            // Indicator publishing has no once-only guard like the bar's published flag; every
            // call that computes a point may send it.
            boolean publishSMA = this._secondOHLCsSMAPublish;
            boolean streamSMA = isSymbolSubscribedForIndicator(true,OHLCFrequency.Second,symbol.getNameUnsafe(),repository);

            if(publishSMA || streamSMA) {
                final StocksSecondSMAMessage smaMsg = buildSecondSMA(symbol,sma);
                if(streamSMA) {
                    streamLive(publishSMA ? smaMsg.copy(): smaMsg);
                }
                if(publishSMA) {
                    this.publishData(smaMsg);
                }
            }
        }

        // Check for EMA
        if(_secondOHLCsEMAProcess) {
            // Same pattern for the EMA, with signal line periods and smoothing added.
            HistoricalEMA ema = EMACalculator.onPricePoint(
                    ohlc.getTimestamp(),
                    ohlc.getClose(),
                    this._secondOHLCsEMASlowLinePeriods,
                    this._secondOHLCsEMAFastLinePeriods,
                    this._secondOHLCsEMASignalLinePeriods,
                    this._smoothing,
                    symbol.getHistoricalSecondEMAs(),
                    false);

            boolean publishEMA = this._secondOHLCsEMAPublish;
            boolean streamEMA = isSymbolSubscribedForIndicator(false,OHLCFrequency.Second,symbol.getNameUnsafe(),repository);

            if(publishEMA || streamEMA) {
                final StocksSecondEMAMessage emaMsg = buildSecondEMA(symbol,ema);
                if(streamEMA) {
                    streamLive(publishEMA ? emaMsg.copy(): emaMsg);
                }
                if(publishEMA) {
                    this.publishData(emaMsg);
                }
            }
        }

        return publishOHLC;
    }

    /**
     * Minute counterpart of checkAndPublishSecondOHLC, driven by the minute flags, subscription
     * maps and history lists.
     */
    private final boolean checkAndPublishMinuteOHLC(Symbol symbol, CurrentMinuteOHLC ohlc, boolean fromTrade, Repository repository) {
        boolean publishOHLC = _publishMinuteOHLCs && !ohlc.getPublished();
        boolean streamOHLC = isSymbolSubscribedForMinute(symbol.getNameUnsafe(),repository);

        // todo: For live streaming, do we want to do a direct send or do we send through a queue
        if(publishOHLC || streamOHLC) {
            final StocksMinuteOHLCMessage message = buildMinuteOHLC(symbol,ohlc);
            if(this._tracer.verbose) {this._tracer.log("--> [StocksMinuteOHLC] " + message.toJsonString() + " [publish=" + publishOHLC + ",stream=" + streamOHLC + ",fromTrade=" + fromTrade + "]",Level.VERBOSE);}
            if(streamOHLC) {
                streamLive(publishOHLC ? message.copy(): message);
            }
            if(publishOHLC) {
                publishData(message);
                ohlc.setPublished(true);
            }
        }

        // Check for SMA
        if(_minuteOHLCsSMAProcess) {
            HistoricalSMA sma = SMACalculator.onPricePoint(
                    ohlc.getTimestamp(),
                    ohlc.getClose(),
                    this._minuteOHLCsSMASlowLinePeriods,
                    this._minuteOHLCsSMAFastLinePeriods,
                    symbol.getHistoricalMinuteSMAs());

            boolean publishSMA = this._minuteOHLCsSMAPublish;
            boolean streamSMA = isSymbolSubscribedForIndicator(true,OHLCFrequency.Minute,symbol.getNameUnsafe(),repository);

            if(publishSMA || streamSMA) {
                final StocksMinuteSMAMessage smaMsg = buildMinuteSMA(symbol,sma);
                if(streamSMA) {
                    streamLive(publishSMA ? smaMsg.copy(): smaMsg);
                }
                if(publishSMA) {
                    this.publishData(smaMsg);
                }
            }
        }

        // Check for EMA
        if(_minuteOHLCsEMAProcess) {
            HistoricalEMA ema = EMACalculator.onPricePoint(
                    ohlc.getTimestamp(),
                    ohlc.getClose(),
                    this._minuteOHLCsEMASlowLinePeriods,
                    this._minuteOHLCsEMAFastLinePeriods,
                    this._minuteOHLCsEMASignalLinePeriods,
                    this._smoothing,
                    symbol.getHistoricalMinuteEMAs());

            boolean publishEMA = this._minuteOHLCsEMAPublish;
            boolean streamEMA = isSymbolSubscribedForIndicator(false,OHLCFrequency.Minute,symbol.getNameUnsafe(),repository);

            if(publishEMA || streamEMA) {
                final StocksMinuteEMAMessage emaMsg = buildMinuteEMA(symbol,ema);
                if(streamEMA) {
                    streamLive(publishEMA ? emaMsg.copy(): emaMsg);
                }
                if(publishEMA) {
                    this.publishData(emaMsg);
                }
            }
        }

        return publishOHLC;
    }

    /**
     * Hour counterpart of checkAndPublishSecondOHLC.
     */
    private final boolean checkAndPublishHourOHLC(Symbol symbol, CurrentHourOHLC ohlc, boolean fromTrade, Repository repository) {
        boolean publishOHLC = _publishHourOHLCs && !ohlc.getPublished();
        boolean streamOHLC = isSymbolSubscribedForHour(symbol.getNameUnsafe(),repository);

        // todo: For live streaming, do we want to do a direct send or do we send through a queue
        if(publishOHLC || streamOHLC) {
            final StocksHourOHLCMessage message = buildHourOHLC(symbol,ohlc);
            if(this._tracer.verbose) {this._tracer.log("--> [StocksHourOHLC] " + message.toJsonString() + " [publish=" + publishOHLC + ",stream=" + streamOHLC + ",fromTrade=" + fromTrade + "]",Level.VERBOSE);}
            if(streamOHLC) {
                streamLive(publishOHLC ? message.copy(): message);
            }
            if(publishOHLC) {
                publishData(message);
                ohlc.setPublished(true);
            }
        }

        // Check for SMA
        if(_hourOHLCsSMAProcess) {
            HistoricalSMA sma = SMACalculator.onPricePoint(
                    ohlc.getTimestamp(),
                    ohlc.getClose(),
                    this._hourOHLCsSMASlowLinePeriods,
                    this._hourOHLCsSMAFastLinePeriods,
                    symbol.getHistoricalHourSMAs());

            boolean publishSMA = this._hourOHLCsSMAPublish;
            boolean streamSMA = isSymbolSubscribedForIndicator(true,OHLCFrequency.Hour,symbol.getNameUnsafe(),repository);

            if(publishSMA || streamSMA) {
                final StocksHourSMAMessage smaMsg = buildHourSMA(symbol,sma);
                if(streamSMA) {
                    streamLive(publishSMA ? smaMsg.copy(): smaMsg);
                }
                if(publishSMA) {
                    this.publishData(smaMsg);
                }
            }
        }

        // Check for EMA
        if(_hourOHLCsEMAProcess) {
            HistoricalEMA ema = EMACalculator.onPricePoint(
                    ohlc.getTimestamp(),
                    ohlc.getClose(),
                    this._hourOHLCsEMASlowLinePeriods,
                    this._hourOHLCsEMAFastLinePeriods,
                    this._hourOHLCsEMASignalLinePeriods,
                    this._smoothing,
                    symbol.getHistoricalHourEMAs());

            boolean publishEMA = this._hourOHLCsEMAPublish;
            boolean streamEMA = isSymbolSubscribedForIndicator(false,OHLCFrequency.Hour,symbol.getNameUnsafe(),repository);

            if(publishEMA || streamEMA) {
                final StocksHourEMAMessage emaMsg = buildHourEMA(symbol,ema);
                if(streamEMA) {
                    streamLive(publishEMA ? emaMsg.copy(): emaMsg);
                }
                if(publishEMA) {
                    this.publishData(emaMsg);
                }
            }
        }

        return publishOHLC;
    }

    /**
     * The stored copy takes timestamp, OHLC, volume and count from the current bar; lateness fields
     * start unset.
     */
    private final HistoricalOHLC createHistoricalOHLCFromCurrentOHLC(CurrentSecondOHLC currentOhlc) {
        // A new pooled object is created each time, so the stored bar stays independent of the
        // current bar, which is cleared and reused right after.
        HistoricalOHLC historicalOhlc = HistoricalOHLC.create();
        historicalOhlc.serializer()
                .timestamp(currentOhlc.getTimestamp())
                .open(currentOhlc.getOpen())
                .high(currentOhlc.getHigh())
                .low(currentOhlc.getLow())
                .close(currentOhlc.getClose())
                .volume(currentOhlc.getVolume())
                .count(currentOhlc.getCount())
                .done();
        return historicalOhlc;
    }

    /**
     * Appends at the tail only when second storage is on. The reverse walks elsewhere treat the
     * last element as the newest bar. With storage off, nothing is stored, so late trades find no
     * bar to amend and are dropped with a warning.
     */
    private final void addHistoricalOHLCToSymbol(Symbol symbol, CurrentSecondOHLC currentOhlc) {
        if(_storeSecondOHLCs) {
            symbol.getHistoricalSecondOHLCs().offer(createHistoricalOHLCFromCurrentOHLC(currentOhlc));
        }
    }

    /**
     * Minute counterpart of the copy above.
     */
    private final HistoricalOHLC createHistoricalOHLCFromCurrentOHLC(CurrentMinuteOHLC currentOhlc) {
        HistoricalOHLC historicalOhlc = HistoricalOHLC.create();
        historicalOhlc.serializer()
                .timestamp(currentOhlc.getTimestamp())
                .open(currentOhlc.getOpen())
                .high(currentOhlc.getHigh())
                .low(currentOhlc.getLow())
                .close(currentOhlc.getClose())
                .volume(currentOhlc.getVolume())
                .count(currentOhlc.getCount())
                .done();
        return historicalOhlc;
    }

    /**
     * Minute counterpart of addHistoricalOHLCToSymbol.
     */
    private final void addHistoricalOHLCToSymbol(Symbol symbol, CurrentMinuteOHLC currentOhlc) {
        if(_storeMinuteOHLCs) {
            symbol.getHistoricalMinuteOHLCs().offer(createHistoricalOHLCFromCurrentOHLC(currentOhlc));
        }
    }

    /**
     * Hour counterpart of the copy above.
     */
    private final HistoricalOHLC createHistoricalOHLCFromCurrentOHLC(CurrentHourOHLC currentOhlc) {
        HistoricalOHLC historicalOhlc = HistoricalOHLC.create();
        historicalOhlc.serializer()
                .timestamp(currentOhlc.getTimestamp())
                .open(currentOhlc.getOpen())
                .high(currentOhlc.getHigh())
                .low(currentOhlc.getLow())
                .close(currentOhlc.getClose())
                .volume(currentOhlc.getVolume())
                .count(currentOhlc.getCount())
                .done();
        return historicalOhlc;
    }

    /**
     * Hour counterpart of addHistoricalOHLCToSymbol.
     */
    private final void addHistoricalOHLCToSymbol(Symbol symbol, CurrentHourOHLC currentOhlc) {
        if(_storeHourOHLCs) {
            symbol.getHistoricalHourOHLCs().offer(createHistoricalOHLCFromCurrentOHLC(currentOhlc));
        }
    }

    /**
     * A symbol counts as subscribed when its name is a key in the per-frequency subscription map;
     * the stored value itself is not read.
     */
    private final boolean isSymbolSubscribedForSecond(XString symbolName, Repository repository) {
        return repository.getSubscribedSecondSymbols().get(symbolName) != null;
    }

    private final boolean isSymbolSubscribedForMinute(XString symbolName, Repository repository) {
        return repository.getSubscribedMinuteSymbols().get(symbolName) != null;
    }

    private final boolean isSymbolSubscribedForHour(XString symbolName, Repository repository) {
        return repository.getSubscribedHourSymbols().get(symbolName) != null;
    }

    /**
     * Checks for any entry in the map, not a particular symbol. One subscription at a frequency
     * makes every symbol build bars at that frequency.
     */
    private final boolean anySecondSubscribers(Repository repository) {
        return repository.getSubscribedSecondSymbols().size() > 0;
    }

    private final boolean anyMinuteSubscribers(Repository repository) {
        return repository.getSubscribedMinuteSymbols().size() > 0;
    }

    private final boolean anyHourSubscribers(Repository repository) {
        return repository.getSubscribedHourSymbols().size() > 0;
    }

    /**
     * Finalizes the current second ohlc. Persists the current ohlc data to the historical list
     * and clears out the current second data
     * @param symbol
     * @param ohlc
     */
    private final void finalizeSecondOHLC(Symbol symbol, CurrentSecondOHLC ohlc, Repository repository) {
        // Publish (or live stream) it if appropriate
        checkAndPublishSecondOHLC(symbol,ohlc,false,repository);

        // Persist it
        addHistoricalOHLCToSymbol(symbol,ohlc);

        // Reset
        clearCurrentSecondOHLC(ohlc);
    }

    /**
     * The bucket-start (epoch ms) of the most recently stored second bar for
     * {@code symbol}, or {@code -1} if none. Used to detect a by-source trade
     * that belongs to an already-finalized bar (a late update).
     */
    private final long lastStoredSecondBucket(Symbol symbol) {
        // Reads only the newest stored bar. This relies on bars being offered in time order,
        // whether by finalize or by the flat-bar filler.
        XIterator<HistoricalOHLC> iterator = symbol.getHistoricalSecondOHLCs().reusableReverseIterator();
        return iterator.hasNext()
                ? startOfSecondContainingMillisTimestamp(iterator.next().getTimestamp()) : -1L;
    }

    /**
     * Applies the trade to the current (in-flight) second bar for the symbol.
     * Routes by {@code trade.ts}: a trade whose second bar has already been
     * closed is merged into the stored closed bar (a late update); a trade for
     * a later second first finalizes the current bar (the clock tick missed
     * it) and then starts a new bar; an in-second trade merges into the
     * current bar.
     * @param symbol
     * @param trade
     */
    private final void applyTradeToCurrentSecondOHLC(Symbol symbol, SyntheticTradeMessagePojo trade, Repository repository) {
        if(this._tracer.debug) { this._tracer.log("Applying trade to second OHLC...",Level.DEBUG); }
        // For example, trade.ts 10,400 gives bucket 10,000. If the in-flight bar is at 11,000, the
        // trade amends the stored 10,000 bar. If the in-flight bar is at 9,000, that bar is closed
        // and a new one opens at 10,000. If it is at 10,000, the trade merges.
        final long bucket = startOfSecondContainingMillisTimestamp(trade.ts);
        CurrentSecondOHLC ohlc = getCurrentSecondOHLC(symbol);

        // Volume above zero is the in-flight test; only an in-flight bar has a meaningful
        // timestamp to compare against.
        if(ohlc.getVolume() > 0) {
            final long currentBucket = startOfSecondContainingMillisTimestamp(ohlc.getTimestamp());
            if(bucket < currentBucket) {
                // Past second already closed: attribute to its stored bar
                amendStoredSecondOHLC(symbol, bucket, trade, repository);
                return;
            } else if(bucket > currentBucket) {
                // A later second: the clock-tick finalization missed this bar.
                // Close the prior bar defensively before starting the new one.
                if(this._tracer.debug) { this._tracer.log("...second clock tick missed; finalizing prior bar defensively",Level.DEBUG); }
                // The trade's timestamp is already past the bar's second, so the bar is closed
                // here with the same publish, store and reset steps the clock tick would have
                // used.
                finalizeSecondOHLC(symbol,ohlc,repository);
                // Returns the same object, now cleared, so the code below sees volume 0 and opens
                // the bar at the trade's bucket.
                ohlc = getCurrentSecondOHLC(symbol);
            }
        } else {
            // Idle in-flight bar: a trade at or before the last stored bar
            // amends that bar instead of reopening it
            final long lastStored = lastStoredSecondBucket(symbol);
            // For example, with the last stored bar at 10,000: a trade at 10,700 (bucket 10,000 ≤
            // 10,000) amends it, and a trade at 11,200 opens a new bar. With nothing stored,
            // lastStored is -1 and the trade always opens a bar.
            if(lastStored >= 0 && bucket <= lastStored) {
                amendStoredSecondOHLC(symbol, bucket, trade, repository);
                return;
            }
        }

        // Only the first trade of a bar sets the open and stamps the bar with the bucket start,
        // not the trade time. A zero-size trade leaves volume at 0, so the next trade resets the
        // open again.
        if(ohlc.getVolume() == 0) {
            ohlc.setTimestamp(bucket);
            ohlc.setOpen(trade.price);
        }
        // High widens from whatever the cleared bar holds, and low uses hasLow so the first trade
        // sets it rather than comparing with an unset value. Close always takes the latest trade
        // merged.
        ohlc.setHigh(Math.max(ohlc.getHigh(),trade.price));
        ohlc.setLow(ohlc.hasLow() ? Math.min(ohlc.getLow(),trade.price) : trade.price);
        ohlc.setClose(trade.price);
        ohlc.setVolume(ohlc.getVolume() + trade.size);
        ohlc.setCount(ohlc.getCount() + 1L);

        // New data
        ohlc.clearPublished();

        // Logs the merged bar as JSON at debug level.
        if(this._tracer.debug) { this._tracer.log("|   [CurrentSecondOHLC] " + ohlc.toJsonString() + ".",Level.DEBUG); }
    }

    /** Records one late-update observation in both the app stats and the running totals. */
    private final void recordLateness(long lateness) {
        // Feeds the registered stats and the plain totals in one step. The totals exist because
        // onGetOHLCStatsRequest reads them back; the stats objects are never read here.
        this._lateUpdatesStat.increment();
        this._tradeLatenessStat.add(lateness);
        // The totals and samples counters always move together and are zeroed together, so they
        // always hold the same number.
        this._lateUpdatesTotal += 1L;
        this._latenessSamples += 1L;
        this._latenessSumMs += lateness;
        // The maximum only rises; it returns to 0 only when the store is cleared.
        if(lateness > this._latenessMaxMs) { this._latenessMaxMs = lateness; }
    }

    /**
     * Amends an already-stored second bar (identified by {@code bucket}) for a
     * late by-source trade: updates high/low/close, volume, count and the
     * lateness fields, then re-publishes/streams the revised bar.
     */
    private final void amendStoredSecondOHLC(Symbol symbol, long bucket, SyntheticTradeMessagePojo trade, Repository repository) {
        // Walks stored bars from newest to oldest. For example, with buckets 7,000, 8,000 and
        // 9,000 stored and a late bucket of 8,000, it skips 9,000 and matches 8,000. If 8,000 is
        // missing, reaching 7,000 breaks the loop and the warning is logged.
        XIterator<HistoricalOHLC> iterator = symbol.getHistoricalSecondOHLCs().reusableReverseIterator();
        while(iterator.hasNext()) {
            final HistoricalOHLC bar = iterator.next();
            final long barBucket = startOfSecondContainingMillisTimestamp(bar.getTimestamp());
            if(barBucket == bucket) {
                // Applies the same merge rules as a live trade: close takes this price, high and
                // low widen, volume and count grow, and open is not touched.
                bar.setClose(trade.price);
                bar.setHigh(Math.max(bar.getHigh(), trade.price));
                bar.setLow(bar.hasLow() ? Math.min(bar.getLow(), trade.price) : trade.price);
                bar.setVolume(bar.getVolume() + trade.size);
                bar.setCount(bar.getCount() + 1L);
                // For example, a horizon of 20,500 and trade.ts of 18,200 give 2,300 ms. The trade
                // handler raises the horizon before routing, so trade.ts is never above it and the
                // smallest value is 0.
                final long lateness = (this._maxSourceTs > trade.ts) ? (this._maxSourceTs - trade.ts) : 0L;
                bar.setLateUpdates(bar.getLateUpdates() + 1L);
                // Per-bar worst lateness, sent with the amended bar; the global maximum is kept
                // separately in recordLateness.
                if(lateness > bar.getMaxLatenessMs()) { bar.setMaxLatenessMs(lateness); }
                recordLateness(lateness);
                // Only the revised bar is sent again; the SMA and EMA histories computed from its
                // earlier close are left as they were.
                republishHistoricalSecondOHLC(symbol, bar, repository);
                return;
            }
            // Stored bars are in time order, so once a bar older than the target appears, no later
            // bar can match.
            if(barBucket < bucket) { break; }
        }
        // The trade is dropped only for this frequency. Day aggregates and the other frequencies
        // are still updated by the trade handler.
        this._tracer.log("Late second trade for bucket " + bucket + " on '" + symbol.getNameUnsafe() + "' but its bar has aged out of the store; dropping",Level.WARNING);
    }

    /** Publishes/streams a revised historical second bar. */
    private final void republishHistoricalSecondOHLC(Symbol symbol, HistoricalOHLC bar, Repository repository) {
        // Sent through the default sender whatever _publishSecondOHLCs says, and streamed as a
        // copy when the symbol is subscribed. Unlike the live builders, this message carries
        // lateUpdates and maxLatenessMs.
        final StocksSecondOHLCMessage message = StocksSecondOHLCMessage.create();
        message.serializer(256)
                .symbol(symbol.getNameUnsafe())
                .dataset(Dataset.Synthetic)
                .timestamp(bar.getTimestamp())
                .open(bar.getOpen())
                .high(bar.getHigh())
                .low(bar.getLow())
                .close(bar.getClose())
                .volume(bar.getVolume())
                .count(bar.getCount())
                .lateUpdates(bar.getLateUpdates())
                .maxLatenessMs(bar.getMaxLatenessMs())
                .done();
        if(this._tracer.verbose) { this._tracer.log("--> [SecondOHLC amended] " + message.toJsonString(),Level.VERBOSE); }
        if(isSymbolSubscribedForSecond(symbol.getNameUnsafe(), repository)) {
            streamLive(message.copy());
        }
        this._messageSender.sendMessage(message);
    }

    /**
     * Finalizes the current minute ohlc. Persists the current ohlc data to the historical list
     * and clears out the current minute data
     * @param symbol
     * @param ohlc
     */
    private final void finalizeMinuteOHLC(Symbol symbol, CurrentMinuteOHLC ohlc, Repository repository) {
        // Publish (or live stream) it if appropriate
        checkAndPublishMinuteOHLC(symbol,ohlc,false,repository);

        // Persist it
        addHistoricalOHLCToSymbol(symbol,ohlc);

        // Reset
        clearCurrentMinuteOHLC(ohlc);
    }

    /** Bucket-start (epoch ms) of the most recently stored minute bar, or -1. */
    private final long lastStoredMinuteBucket(Symbol symbol) {
        // Minute counterpart of lastStoredSecondBucket; it also relies on the list being in time
        // order.
        XIterator<HistoricalOHLC> iterator = symbol.getHistoricalMinuteOHLCs().reusableReverseIterator();
        return iterator.hasNext()
                ? startOfMinuteContainingMillisTimestamp(iterator.next().getTimestamp()) : -1L;
    }

    /**
     * Applies the trade to the current (in-flight) minute bar for the symbol.
     * Routes by {@code trade.ts}: a trade whose minute bar has already been
     * closed is merged into the stored closed bar (a late update); a trade for
     * a later minute first finalizes the current bar (the clock tick missed
     * it) and then starts a new bar; an in-minute trade merges into the
     * current bar.
     * @param symbol
     * @param trade
     */
    private final void applyTradeToCurrentMinuteOHLC(Symbol symbol, SyntheticTradeMessagePojo trade, Repository repository) {
        if(this._tracer.debug) { this._tracer.log("Applying trade to minute OHLC...",Level.DEBUG); }
        // For example, trade.ts 125,300 gives bucket 120,000. The routing that follows matches the
        // second version: earlier buckets amend, later buckets close the in-flight bar first, and
        // equal buckets merge.
        final long bucket = startOfMinuteContainingMillisTimestamp(trade.ts);
        CurrentMinuteOHLC ohlc = getCurrentMinuteOHLC(symbol);

        if(ohlc.getVolume() > 0) {
            final long currentBucket = startOfMinuteContainingMillisTimestamp(ohlc.getTimestamp());
            if(bucket < currentBucket) {
                // The trade's minute is before the in-flight bar's minute, so that minute was
                // already closed and stored.
                amendStoredMinuteOHLC(symbol, bucket, trade, repository);
                return;
            } else if(bucket > currentBucket) {
                if(this._tracer.debug) { this._tracer.log("...minute clock tick missed; finalizing prior bar defensively",Level.DEBUG); }
                // The clock tick never closed the earlier minute, so it is closed here before the
                // new minute opens.
                finalizeMinuteOHLC(symbol,ohlc,repository);
                ohlc = getCurrentMinuteOHLC(symbol);
            }
        } else {
            final long lastStored = lastStoredMinuteBucket(symbol);
            // Same rule as for seconds: an idle bar plus a trade at or before the newest stored
            // minute means an amendment, not a new bar.
            if(lastStored >= 0 && bucket <= lastStored) {
                amendStoredMinuteOHLC(symbol, bucket, trade, repository);
                return;
            }
        }

        // The first trade sets the minute bar's open and its bucket-start timestamp.
        if(ohlc.getVolume() == 0) {
            ohlc.setTimestamp(bucket);
            ohlc.setOpen(trade.price);
        }
        ohlc.setHigh(Math.max(ohlc.getHigh(),trade.price));
        ohlc.setLow(ohlc.hasLow() ? Math.min(ohlc.getLow(),trade.price) : trade.price);
        ohlc.setClose(trade.price);
        ohlc.setVolume(ohlc.getVolume() + trade.size);
        ohlc.setCount(ohlc.getCount() + 1L);
        ohlc.clearPublished();

        if(this._tracer.debug) { this._tracer.log("|   [CurrentMinuteOHLC] " + ohlc.toJsonString() + ".",Level.DEBUG); }
    }

    /** Amends an already-stored minute bar for a late by-source trade; re-publishes/streams it. */
    private final void amendStoredMinuteOHLC(Symbol symbol, long bucket, SyntheticTradeMessagePojo trade, Repository repository) {
        // Same newest-to-oldest search as the second version, with minute bucket arithmetic.
        XIterator<HistoricalOHLC> iterator = symbol.getHistoricalMinuteOHLCs().reusableReverseIterator();
        while(iterator.hasNext()) {
            final HistoricalOHLC bar = iterator.next();
            final long barBucket = startOfMinuteContainingMillisTimestamp(bar.getTimestamp());
            if(barBucket == bucket) {
                bar.setClose(trade.price);
                bar.setHigh(Math.max(bar.getHigh(), trade.price));
                bar.setLow(bar.hasLow() ? Math.min(bar.getLow(), trade.price) : trade.price);
                bar.setVolume(bar.getVolume() + trade.size);
                bar.setCount(bar.getCount() + 1L);
                // Lateness is measured against the same horizon as second amendments, so one trade
                // gets the same lateness at each frequency it amends.
                final long lateness = (this._maxSourceTs > trade.ts) ? (this._maxSourceTs - trade.ts) : 0L;
                bar.setLateUpdates(bar.getLateUpdates() + 1L);
                if(lateness > bar.getMaxLatenessMs()) { bar.setMaxLatenessMs(lateness); }
                recordLateness(lateness);
                republishHistoricalMinuteOHLC(symbol, bar, repository);
                return;
            }
            // Stop once a bar older than the target minute is reached.
            if(barBucket < bucket) { break; }
        }
        // Logged at warning level without a verbose check, so every dropped late minute trade is
        // logged.
        this._tracer.log("Late minute trade for bucket " + bucket + " on '" + symbol.getNameUnsafe() + "' but its bar has aged out of the store; dropping",Level.WARNING);
    }

    /** Publishes/streams a revised historical minute bar. */
    private final void republishHistoricalMinuteOHLC(Symbol symbol, HistoricalOHLC bar, Repository repository) {
        // Minute counterpart of republishHistoricalSecondOHLC; always sent and streamed as a copy
        // when subscribed.
        final StocksMinuteOHLCMessage message = StocksMinuteOHLCMessage.create();
        message.serializer(256)
                .symbol(symbol.getNameUnsafe())
                .dataset(Dataset.Synthetic)
                .timestamp(bar.getTimestamp())
                .open(bar.getOpen())
                .high(bar.getHigh())
                .low(bar.getLow())
                .close(bar.getClose())
                .volume(bar.getVolume())
                .count(bar.getCount())
                .lateUpdates(bar.getLateUpdates())
                .maxLatenessMs(bar.getMaxLatenessMs())
                .done();
        if(this._tracer.verbose) { this._tracer.log("--> [MinuteOHLC amended] " + message.toJsonString(),Level.VERBOSE); }
        if(isSymbolSubscribedForMinute(symbol.getNameUnsafe(), repository)) {
            streamLive(message.copy());
        }
        this._messageSender.sendMessage(message);
    }

    /**
     * Finalizes the current hour ohlc. Persists the current ohlc data to the historical list
     * and clears out the current hour data
     * @param symbol
     * @param ohlc
     */
    private final void finalizeHourOHLC(Symbol symbol, CurrentHourOHLC ohlc, Repository repository) {
        // Publish (or live stream) it if appropriate
        checkAndPublishHourOHLC(symbol,ohlc,false,repository);

        // Persist it
        addHistoricalOHLCToSymbol(symbol,ohlc);

        // Reset
        clearCurrentHourOHLC(ohlc);
    }

    /** Bucket-start (epoch ms) of the most recently stored hour bar, or -1. */
    private final long lastStoredHourBucket(Symbol symbol) {
        // Hour counterpart of lastStoredSecondBucket.
        XIterator<HistoricalOHLC> iterator = symbol.getHistoricalHourOHLCs().reusableReverseIterator();
        return iterator.hasNext()
                ? startOfHourContainingMillisTimestamp(iterator.next().getTimestamp()) : -1L;
    }

    /**
     * Applies the trade to the current (in-flight) hour bar for the symbol.
     * Routes by {@code trade.ts}: a trade whose hour bar has already been
     * closed is merged into the stored closed bar (a late update); a trade for
     * a later hour first finalizes the current bar (the clock tick missed it)
     * and then starts a new bar; an in-hour trade merges into the current bar.
     * @param symbol
     * @param trade
     */
    private final void applyTradeToCurrentHourOHLC(Symbol symbol, SyntheticTradeMessagePojo trade, Repository repository) {
        if(this._tracer.debug) { this._tracer.log("Applying trade to hour OHLC...",Level.DEBUG); }
        // For example, trade.ts 7,250,000 gives bucket 7,200,000, the hour that starts at
        // 7,200,000 ms.
        final long bucket = startOfHourContainingMillisTimestamp(trade.ts);
        CurrentHourOHLC ohlc = getCurrentHourOHLC(symbol);

        if(ohlc.getVolume() > 0) {
            final long currentBucket = startOfHourContainingMillisTimestamp(ohlc.getTimestamp());
            if(bucket < currentBucket) {
                // The trade's hour is already closed; amend the stored hour bar.
                amendStoredHourOHLC(symbol, bucket, trade, repository);
                return;
            } else if(bucket > currentBucket) {
                if(this._tracer.debug) { this._tracer.log("...hour clock tick missed; finalizing prior bar defensively",Level.DEBUG); }
                // The clock tick never closed the earlier hour, so it is closed here before the
                // new hour opens.
                finalizeHourOHLC(symbol,ohlc,repository);
                ohlc = getCurrentHourOHLC(symbol);
            }
        } else {
            final long lastStored = lastStoredHourBucket(symbol);
            // Same idle-bar rule as for seconds and minutes.
            if(lastStored >= 0 && bucket <= lastStored) {
                amendStoredHourOHLC(symbol, bucket, trade, repository);
                return;
            }
        }

        // The first trade sets the hour bar's open and its bucket-start timestamp.
        if(ohlc.getVolume() == 0) {
            ohlc.setTimestamp(bucket);
            ohlc.setOpen(trade.price);
        }
        ohlc.setHigh(Math.max(ohlc.getHigh(),trade.price));
        ohlc.setLow(ohlc.hasLow() ? Math.min(ohlc.getLow(),trade.price) : trade.price);
        ohlc.setClose(trade.price);
        ohlc.setVolume(ohlc.getVolume() + trade.size);
        ohlc.setCount(ohlc.getCount() + 1L);
        ohlc.clearPublished();

        if(this._tracer.debug) { this._tracer.log("|   [CurrentHourOHLC  ] " + ohlc.toJsonString() + ".",Level.DEBUG); }
    }

    /** Amends an already-stored hour bar for a late by-source trade; re-publishes/streams it. */
    private final void amendStoredHourOHLC(Symbol symbol, long bucket, SyntheticTradeMessagePojo trade, Repository repository) {
        // Same newest-to-oldest search with hour buckets.
        XIterator<HistoricalOHLC> iterator = symbol.getHistoricalHourOHLCs().reusableReverseIterator();
        while(iterator.hasNext()) {
            final HistoricalOHLC bar = iterator.next();
            final long barBucket = startOfHourContainingMillisTimestamp(bar.getTimestamp());
            if(barBucket == bucket) {
                bar.setClose(trade.price);
                bar.setHigh(Math.max(bar.getHigh(), trade.price));
                bar.setLow(bar.hasLow() ? Math.min(bar.getLow(), trade.price) : trade.price);
                bar.setVolume(bar.getVolume() + trade.size);
                bar.setCount(bar.getCount() + 1L);
                // Same lateness rule against the shared source-time horizon.
                final long lateness = (this._maxSourceTs > trade.ts) ? (this._maxSourceTs - trade.ts) : 0L;
                bar.setLateUpdates(bar.getLateUpdates() + 1L);
                if(lateness > bar.getMaxLatenessMs()) { bar.setMaxLatenessMs(lateness); }
                recordLateness(lateness);
                republishHistoricalHourOHLC(symbol, bar, repository);
                return;
            }
            // Stop once a bar older than the target hour is reached.
            if(barBucket < bucket) { break; }
        }
        this._tracer.log("Late hour trade for bucket " + bucket + " on '" + symbol.getNameUnsafe() + "' but its bar has aged out of the store; dropping",Level.WARNING);
    }

    /** Publishes/streams a revised historical hour bar. */
    private final void republishHistoricalHourOHLC(Symbol symbol, HistoricalOHLC bar, Repository repository) {
        // Hour counterpart of republishHistoricalSecondOHLC.
        final StocksHourOHLCMessage message = StocksHourOHLCMessage.create();
        message.serializer(256)
                .symbol(symbol.getNameUnsafe())
                .dataset(Dataset.Synthetic)
                .timestamp(bar.getTimestamp())
                .open(bar.getOpen())
                .high(bar.getHigh())
                .low(bar.getLow())
                .close(bar.getClose())
                .volume(bar.getVolume())
                .count(bar.getCount())
                .lateUpdates(bar.getLateUpdates())
                .maxLatenessMs(bar.getMaxLatenessMs())
                .done();
        if(this._tracer.verbose) { this._tracer.log("--> [HourOHLC amended] " + message.toJsonString(),Level.VERBOSE); }
        if(isSymbolSubscribedForHour(symbol.getNameUnsafe(), repository)) {
            streamLive(message.copy());
        }
        this._messageSender.sendMessage(message);
    }

    /**
     * Apply the trade to the current day agg bucket for the stock
     * @param symbol
     * @param syntheticTradeMessagePojo
     */
    private final void applyTradeToCurrentDayAggregates(Symbol symbol, SyntheticTradeMessagePojo syntheticTradeMessagePojo) {
        if(this._tracer.debug) { this._tracer.log("Applying trade to day aggregates...",Level.DEBUG); }
        // Day totals are not split by trade time. Every trade for the symbol is added, in arrival
        // order, until clearStore removes the symbol.
        CurrentDayAggregates aggregates = getCurrentDayAggregates(symbol);

        // The first trade (total volume 0) sets open price and time. As with bars, a zero-size
        // trade leaves the total at 0, so a later trade would set the open again.
        if(aggregates.getTotalVolume() == 0) {
            aggregates.setOpenPrice(syntheticTradeMessagePojo.price);
            aggregates.setOpenTime(syntheticTradeMessagePojo.ts);
        }
        aggregates.setHighPrice(Math.max(aggregates.getHighPrice(),syntheticTradeMessagePojo.price));
        aggregates.setLowPrice(aggregates.hasLowPrice() ? Math.min(aggregates.getLowPrice(),syntheticTradeMessagePojo.price) : syntheticTradeMessagePojo.price);
        // Last price, size and time come from the most recently arrived trade, whatever its
        // timestamp.
        aggregates.setLastPrice(syntheticTradeMessagePojo.price);
        aggregates.setLastSize(syntheticTradeMessagePojo.size);
        aggregates.setLastTime(syntheticTradeMessagePojo.ts);
        aggregates.setTotalCount(aggregates.getTotalCount() + 1L);
        aggregates.setTotalVolume(aggregates.getTotalVolume() + syntheticTradeMessagePojo.size);

        if(this._tracer.debug) { this._tracer.log("|   [CurrentDayAggregates  ] " + aggregates.toJsonString() + ".",Level.DEBUG); }
    }

    /**
     * Fills the second buckets between the last stored bar and {@code t}
     * (stopping at an in-flight bar) with flat zero-volume bars that repeat
     * the last stored close.
     */
    private final void fillEmptySecondBars(Symbol symbol, long t) {
        // Runs only when storage is on and at least one real bar exists, because the carried close
        // comes from the newest stored bar.
        if(!this._storeSecondOHLCs) { return; }
        final XIterator<HistoricalOHLC> iterator = symbol.getHistoricalSecondOHLCs().reusableReverseIterator();
        if(!iterator.hasNext()) { return; }
        final HistoricalOHLC last = iterator.next();
        final double carry = last.getClose();
        final CurrentSecondOHLC current = symbol.getCurrentSecondOHLC();
        // The in-flight bar's bucket caps the fill so no flat bar is placed at or after a bucket
        // that already has trades. With no in-flight bar, Long.MAX_VALUE leaves upTo as the only
        // limit.
        final long inflight = (current != null && current.getVolume() > 0) ? startOfSecondContainingMillisTimestamp(current.getTimestamp()) : Long.MAX_VALUE;
        // The bucket containing t is excluded because trades for it may still arrive.
        final long upTo = startOfSecondContainingMillisTimestamp(t);
        // For example, last stored 10,000, t 13,400 and nothing in flight: flat bars at 11,000 and
        // 12,000. Each emitted bar becomes the newest stored bar, so the next tick starts after
        // it. A later trade for a filled bucket takes the amend path.
        for(long bucket = startOfSecondContainingMillisTimestamp(last.getTimestamp()) + SECOND_PERIOD_MS; bucket < upTo && bucket < inflight; bucket += SECOND_PERIOD_MS) {
            emitFlatSecondBar(symbol, bucket, carry);
        }
    }

    /**
     * The flat bar is always stored, because the caller already checked the store flag. It is
     * published only when publishing is on. It is neither streamed nor passed to the indicators.
     */
    private final void emitFlatSecondBar(Symbol symbol, long bucket, double close) {
        final HistoricalOHLC bar = HistoricalOHLC.create();
        bar.serializer().timestamp(bucket).open(close).high(close).low(close).close(close).volume(0L).count(0L).done();
        symbol.getHistoricalSecondOHLCs().offer(bar);
        if(this._publishSecondOHLCs) {
            final StocksSecondOHLCMessage msg = StocksSecondOHLCMessage.create();
            msg.serializer(256).symbol(symbol.getNameUnsafe()).timestamp(bucket).open(close).high(close).low(close).close(close).volume(0L).count(0L).done();
            this._messageSender.sendMessage(msg);
        }
    }

    private final void fillEmptyMinuteBars(Symbol symbol, long t) {
        // Minute counterpart of fillEmptySecondBars. For example, last stored 120,000 and t
        // 305,000 give flat bars at 180,000 and 240,000.
        if(!this._storeMinuteOHLCs) { return; }
        final XIterator<HistoricalOHLC> iterator = symbol.getHistoricalMinuteOHLCs().reusableReverseIterator();
        if(!iterator.hasNext()) { return; }
        final HistoricalOHLC last = iterator.next();
        final double carry = last.getClose();
        final CurrentMinuteOHLC current = symbol.getCurrentMinuteOHLC();
        final long inflight = (current != null && current.getVolume() > 0) ? startOfMinuteContainingMillisTimestamp(current.getTimestamp()) : Long.MAX_VALUE;
        final long upTo = startOfMinuteContainingMillisTimestamp(t);
        for(long bucket = startOfMinuteContainingMillisTimestamp(last.getTimestamp()) + MINUTE_PERIOD_MS; bucket < upTo && bucket < inflight; bucket += MINUTE_PERIOD_MS) {
            emitFlatMinuteBar(symbol, bucket, carry);
        }
    }

    private final void emitFlatMinuteBar(Symbol symbol, long bucket, double close) {
        // Minute counterpart of emitFlatSecondBar.
        final HistoricalOHLC bar = HistoricalOHLC.create();
        bar.serializer().timestamp(bucket).open(close).high(close).low(close).close(close).volume(0L).count(0L).done();
        symbol.getHistoricalMinuteOHLCs().offer(bar);
        if(this._publishMinuteOHLCs) {
            final StocksMinuteOHLCMessage msg = StocksMinuteOHLCMessage.create();
            msg.serializer(256).symbol(symbol.getNameUnsafe()).timestamp(bucket).open(close).high(close).low(close).close(close).volume(0L).count(0L).done();
            this._messageSender.sendMessage(msg);
        }
    }

    private final void fillEmptyHourBars(Symbol symbol, long t) {
        // Hour counterpart of fillEmptySecondBars, stepping by 3,600,000 ms.
        if(!this._storeHourOHLCs) { return; }
        final XIterator<HistoricalOHLC> iterator = symbol.getHistoricalHourOHLCs().reusableReverseIterator();
        if(!iterator.hasNext()) { return; }
        final HistoricalOHLC last = iterator.next();
        final double carry = last.getClose();
        final CurrentHourOHLC current = symbol.getCurrentHourOHLC();
        final long inflight = (current != null && current.getVolume() > 0) ? startOfHourContainingMillisTimestamp(current.getTimestamp()) : Long.MAX_VALUE;
        final long upTo = startOfHourContainingMillisTimestamp(t);
        for(long bucket = startOfHourContainingMillisTimestamp(last.getTimestamp()) + HOUR_PERIOD_MS; bucket < upTo && bucket < inflight; bucket += HOUR_PERIOD_MS) {
            emitFlatHourBar(symbol, bucket, carry);
        }
    }

    private final void emitFlatHourBar(Symbol symbol, long bucket, double close) {
        // Hour counterpart of emitFlatSecondBar.
        final HistoricalOHLC bar = HistoricalOHLC.create();
        bar.serializer().timestamp(bucket).open(close).high(close).low(close).close(close).volume(0L).count(0L).done();
        symbol.getHistoricalHourOHLCs().offer(bar);
        if(this._publishHourOHLCs) {
            final StocksHourOHLCMessage msg = StocksHourOHLCMessage.create();
            msg.serializer(256).symbol(symbol.getNameUnsafe()).timestamp(bucket).open(close).high(close).low(close).close(close).volume(0L).count(0L).done();
            this._messageSender.sendMessage(msg);
        }
    }

    private final EODStatus getLastRunEODStatus(Repository repository) {
        // Lazily creates a NotRun status so later callers can dereference the result without a
        // null check.
        EODStatus lastRunEODStatus = repository.getLastRunEODStatus();
        if(lastRunEODStatus == null) {
            lastRunEODStatus = EODStatus.create();
            lastRunEODStatus.setState(EODState.NotRun);
            repository.setLastRunEODStatus(lastRunEODStatus);
        }
        return lastRunEODStatus;
    }

    private final void checkAndResetLastRunEODStatus(Repository repository) {
        EODStatus lastRunEODStatus = getLastRunEODStatus(repository);
        // Resets only a status with a nonzero timestamp. For example, a run at 17:00 yesterday
        // Eastern is earlier than today's Eastern midnight, so it reverts to NotRun. A run stamped
        // after today's midnight, or a status with timestamp 0, is left alone.
        if(lastRunEODStatus.getTimestamp() > 0 && getStartOfTodayTimestamp(this._calendar) > lastRunEODStatus.getTimestamp()) {
            // Copy instead of updating
            final EODStatus updated = EODStatus.create();
            // The replacement keeps the old fields, then zeroes the timestamp, sets NotRun and
            // clears the status text before being stored in the repository.
            lastRunEODStatus.copyInto(updated);
            updated.setTimestamp(0);
            updated.setState(EODState.NotRun);
            updated.clearStatus();
            repository.setLastRunEODStatus(updated);
        }
    }

    /**
     * Clears all symbols, their day aggregates and stored bars from the store
     */
    private final void clearStore(Repository repository) {
        // Loop through, pop each symbol, clear its lists, dispose
        // and remove
        int symbolCount = 0;
        // A fresh iterator is taken on every pass because the loop removes the entry it just read.
        // The loop ends when the map is empty.
        Iterator<Symbol> iterator;
        while((iterator = repository.getSymbols().values().iterator()).hasNext()) {
            final Symbol symbol = iterator.next();
            symbol.clearCurrentDayAggregates();
            HistoricalOHLC ohlc;
            // Drains each history list, disposing every stored bar, before the symbol itself is
            // removed and disposed.
            while((ohlc = symbol.getHistoricalSecondOHLCs().poll()) != null) {
                ohlc.dispose();
            }
            while((ohlc = symbol.getHistoricalMinuteOHLCs().poll()) != null) {
                ohlc.dispose();
            }
            while((ohlc = symbol.getHistoricalHourOHLCs().poll()) != null) {
                ohlc.dispose();
            }
            repository.getSymbols().remove(symbol.getNameUnsafe());
            symbol.dispose();
            symbolCount++;
        }

        // Logged at info level with the number of symbols removed.
        this._tracer.log("Cleared store (symbols=" + symbolCount + ").",Level.INFO);
    }

    @AppStateFactoryAccessor
    public IAepApplicationStateFactory getStateFactory() {
        // Each call builds an empty Repository; the initial message is not read.
        return new IAepApplicationStateFactory() {
            @Override
            public final Repository createState(MessageView initialMessage) {
                return Repository.create();
            }
        };
    }

    /**
     * Kept for the command methods, which inject requests into the engine and wait for the
     * replies.
     */
    @AppInjectionPoint
    public void setEngine(AepEngine engine) { this._engine = engine; }

    @AppInjectionPoint
    public void setMessageSender(AepMessageSender messageSender) { this._messageSender = messageSender; }

    @EventHandler
    public final void onMessagingPrestart(AepMessagingPrestartEvent event) {
        // Registers an EmptyMessage as the engine's first message; onFirstMessage below only
        // traces it.
        event.setFirstMessage(EmptyMessage.create());
    }

    @EventHandler
    public final void onFirstMessage(EmptyMessage message, Repository repository) {
        // Only traces the first message; no state is read or changed.
        if(this._tracer.verbose) {this._tracer.log("<-- [FirstMessage     ] " + message.toJsonString(),Level.VERBOSE);}
    }

    @EventHandler
    public final void onSyntheticTradeMessage(SyntheticTradeMessage message, Repository repository) {
        // Order matters. The receipt time is recorded from the wall clock, the trade is decoded
        // into the pooled object, and the source horizon is raised before any routing, so lateness
        // for this trade is never negative.
        if(this._tracer.debug) {this._tracer.log("<-- [SyntheticTradeMessage  ] " + message.toJsonString(),Level.DEBUG);}

        // Update the last trade time before processing the trade
        repository.setLastTradeTime(System.currentTimeMillis());

        // Process trade
        message.deserializer().run(this._syntheticTradeMessagePojo.reset());
        final SyntheticTradeMessagePojo syntheticTradeMessagePojo = this._syntheticTradeMessagePojo;
        // Raised before any bar routing, so the amend paths compare trade.ts with a horizon that
        // already includes this trade.
        if(syntheticTradeMessagePojo.ts > this._maxSourceTs) { this._maxSourceTs = syntheticTradeMessagePojo.ts; }
        // The first trade for a name creates its Symbol.
        final Symbol symbol = getSymbol(syntheticTradeMessagePojo.symbol,repository);

        // Each frequency's bars are built only when that frequency is published, stored or has any
        // subscriber. Day aggregates below are updated for every trade regardless.
        if(_publishSecondOHLCs || _storeSecondOHLCs || anySecondSubscribers(repository)) {
            applyTradeToCurrentSecondOHLC(symbol, syntheticTradeMessagePojo,repository);
        }
        if(_publishMinuteOHLCs || _storeMinuteOHLCs || anyMinuteSubscribers(repository)) {
            applyTradeToCurrentMinuteOHLC(symbol, syntheticTradeMessagePojo,repository);
        }
        if(_publishHourOHLCs || _storeHourOHLCs || anyHourSubscribers(repository)) {
            applyTradeToCurrentHourOHLC(symbol, syntheticTradeMessagePojo,repository);
        }
        applyTradeToCurrentDayAggregates(symbol, syntheticTradeMessagePojo);
    }

    @EventHandler
    public final void onClockTickMessage(ClockTickMessage message, Repository repository) {
        // Bar roll-over is detected from the source timestamp carried by the
        // clock tick, not from the local wall clock.
        final long t = message.getSourceTimestamp();
        if(this._tracer.debug) {this._tracer.log("<-- [ClockTickMessage] sourceTimestamp=" + t,Level.DEBUG);}

        // Advance the by-source horizon used to compute amendment lateness
        if(t > this._maxSourceTs) { this._maxSourceTs = t; }

        // Check ohlcs
        XIterator<Symbol> iterator = repository.getSymbols().reuseableValueIterator();
        // Every symbol is visited on every tick, including those that have had no trades recently.
        while(iterator.hasNext()) {
            Symbol symbol = iterator.next();

            if(_publishSecondOHLCs || _storeSecondOHLCs || anySecondSubscribers(repository)) {
                // Getting the bar creates it if missing, so after one tick every symbol has a
                // current bar object for each active frequency.
                CurrentSecondOHLC ohlc = getCurrentSecondOHLC(symbol);

                // If in flight and the source clock has crossed the second
                // boundary, close the bar (Close is frozen at the last merged
                // trade); a missed interval is handled when its first trade
                // arrives and routes to its correct bucket.
                if(ohlc.getVolume() > 0 && BoundaryCrossing.hasRolledOver(ohlc.getTimestamp(),t,SECOND_PERIOD_MS)) {
                    // Only in-flight bars are closed. BoundaryCrossing.hasRolledOver is given the
                    // bar start, t and the period. Closing happens before the fill so the closed
                    // bar is the newest stored one and flat bars start after it.
                    finalizeSecondOHLC(symbol,ohlc,repository);
                }
                // Fills only for mode 1. Under the default no flat bars are made, and a quiet
                // second simply has no bar.
                if(this._secondEmptyBarMode == EMPTY_BAR_FLAT) { fillEmptySecondBars(symbol, t); }
            }

            if(_publishMinuteOHLCs || _storeMinuteOHLCs || anyMinuteSubscribers(repository)) {
                CurrentMinuteOHLC ohlc = getCurrentMinuteOHLC(symbol);

                // If in flight and the source clock has crossed the minute
                // boundary, close the bar.
                if(ohlc.getVolume() > 0 && BoundaryCrossing.hasRolledOver(ohlc.getTimestamp(),t,MINUTE_PERIOD_MS)) {
                    // Same close rule for the minute bar.
                    finalizeMinuteOHLC(symbol,ohlc,repository);
                }
                // Minute fill uses the same mode-1 test.
                if(this._minuteEmptyBarMode == EMPTY_BAR_FLAT) { fillEmptyMinuteBars(symbol, t); }
            }

            if(_publishHourOHLCs || _storeHourOHLCs || anyHourSubscribers(repository)) {
                CurrentHourOHLC ohlc = getCurrentHourOHLC(symbol);

                // If in flight and the source clock has crossed the hour
                // boundary, close the bar.
                if(ohlc.getVolume() > 0 && BoundaryCrossing.hasRolledOver(ohlc.getTimestamp(),t,HOUR_PERIOD_MS)) {
                    // Same close rule for the hour bar.
                    finalizeHourOHLC(symbol,ohlc,repository);
                }
                // Hour fill uses the same mode-1 test.
                if(this._hourEmptyBarMode == EMPTY_BAR_FLAT) { fillEmptyHourBars(symbol, t); }
            }
        }
    }

    @EventHandler
    public final void onPingRequest(PingRequestMessage request, Repository repository) {
        // Replies with an empty response and touches no state.
        _messageSender.sendReply(request,PingResponseMessage.create());
    }

    @EventHandler
    public final void onGetLatestLiveOHLCTradeReceiptTimeRequest(GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // The reported time is the wall-clock receipt time stored by the trade handler, not any
        // trade's source timestamp.
        final GetLatestLiveStocksOHLCTradeReceiptTimeResponseMessage response = GetLatestLiveStocksOHLCTradeReceiptTimeResponseMessage.create();
        final GetLatestLiveStocksOHLCTradeReceiptTimeResponseMessage.Serializer serializer = response.serializer();
        serializer
                .latestTradeReceiptTime(repository.getLastTradeTime())
                .done()
                ;
        _messageSender.sendReply(request,response);
    }

    /**
     * Agg-side late-update / lateness observability. {@code lateUpdates} is the
     * count of already-closed bars amended by a late trade;
     * {@code latenessMeanMs}/{@code latenessMaxMs} summarize the
     * {@code maxTs - trade.ts} lateness of those updates.
     */
    @EventHandler
    public final void onGetOHLCStatsRequest(GetOHLCStatsRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [GetOHLCStatsRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // For example, lateness sum 9,000 over 3 samples gives a mean of 3,000.0. With no samples
        // the mean is reported as 0, so the division never runs on zero.
        final GetOHLCStatsResponseMessage response = GetOHLCStatsResponseMessage.create();
        final GetOHLCStatsResponseMessage.Serializer serializer = response.serializer();
        serializer
                .lateUpdates(this._lateUpdatesTotal)
                .latenessSamples(this._latenessSamples)
                .latenessMeanMs(this._latenessSamples > 0 ? ((double) this._latenessSumMs / (double) this._latenessSamples) : 0d)
                .latenessMaxMs(this._latenessMaxMs)
                ;
        serializer.done();
        _messageSender.sendReply(request,response);
    }

    @EventHandler
    public final void onGetLiveOHLCsRequest(GetLiveStocksOHLCsRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [GetLiveStocksOHLCsRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // Validation reports a missing frequency before a missing or empty symbol.
        final XString symbolStr = request.getSymbolUnsafe();
        final OHLCFrequency frequency = request.getFrequency();
        String error = null;
        if((frequency == null) || (symbolStr == null) || (symbolStr.isEmpty())) {
            if(frequency == null) {
                error = "frequency needs to be specified";
            } else {
                error = "symbol needs to be specified";
            }
        }

        // Lookup without creation, so a query for an unknown name does not add a Symbol.
        Symbol symbol = getSymbol(request.getSymbolUnsafe(),repository,false);

        final GetLiveStocksOHLCsResponseMessage response = GetLiveStocksOHLCsResponseMessage.create();
        // The reply starts with a 100 KB serializer buffer.
        GetLiveStocksOHLCsResponseMessage.Serializer serializer = response.serializer(100 * 1024);

        if (error == null) {
            if(symbol != null) {
                int count = 0;
                final Iterator<HistoricalOHLC> iterator;
                // Stored bars are added oldest first using the forward iterator. Frequencies other
                // than the three get no iterator.
                switch(frequency) {
                    case Second:
                        iterator = symbol.getHistoricalSecondOHLCs().iterator();
                        break;
                    case Minute:
                        iterator = symbol.getHistoricalMinuteOHLCs().iterator();
                        break;
                    case Hour:
                        iterator = symbol.getHistoricalHourOHLCs().iterator();
                        break;
                    default:
                        iterator = null;
                        break;
                }
                if(iterator != null) {
                    while(iterator.hasNext()) {
                        HistoricalOHLC ohlc = iterator.next();
                        // sync() is called before reading the serialized buffer, so the bytes
                        // copied in reflect the bar's current fields.
                        ohlc.sync();
                        serializer.candles(ohlc.getSerializedBuffer(),0,ohlc.getSerializedBufferLength());
                        count++;
                    }
                }

                // The current bar is added last whenever its object exists, even if it is idle
                // with volume 0. This switch has no default, so other frequencies add nothing.
                switch(frequency) {
                    case Second: {
                        CurrentSecondOHLC ohlc = symbol.getCurrentSecondOHLC();
                        if (ohlc != null) {
                            ohlc.sync();
                            serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                            count++;
                        }
                        break;
                    }
                    case Minute:  {
                        CurrentMinuteOHLC ohlc = symbol.getCurrentMinuteOHLC();
                        if (ohlc != null) {
                            ohlc.sync();
                            serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                            count++;
                        }
                        break;
                    }
                    case Hour:
                    {
                        CurrentHourOHLC ohlc = symbol.getCurrentHourOHLC();
                        if (ohlc != null) {
                            ohlc.sync();
                            serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                            count++;
                        }
                        break;
                    }
                }

                serializer.symbol(symbolStr);
                // Set when neither stored bars nor a current bar were added.
                serializer.empty(count == 0);
                if(this._tracer.verbose) {this._tracer.log(count + " entries",Level.VERBOSE);}
            } else {
                // For an unknown symbol the reply is sent with no symbol, no candles and no
                // status.
                if(this._tracer.verbose) {this._tracer.log("No data for symbol '" + symbolStr + "'",Level.WARNING);}
            }
        } else {
            if(this._tracer.verbose) {this._tracer.log("Error [" + error + "}",Level.VERBOSE);}
            // Validation failures reply with the error text as the status and no candles.
            serializer.status(error);
        }
        serializer.done();
        _messageSender.sendReply(request,response);
    }

    @EventHandler
    public final void onGetLiveSMAsRequest(GetLiveStocksSMAsRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [GetLiveStocksSMAsRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        final XString symbolStr = request.getSymbolUnsafe();
        final OHLCFrequency frequency = request.getFrequency();
        // Same validation order as the OHLC query: frequency first, then symbol.
        String error = null;
        if (frequency == null) {
            error = "frequency needs to be specified";
        } else if (symbolStr == null || symbolStr.isEmpty()) {
            error = "symbol needs to be specified";
        }
        final Symbol symbol = getSymbol(request.getSymbolUnsafe(),repository,false);

        final GetLiveStocksSMAsResponseMessage response = GetLiveStocksSMAsResponseMessage.create();
        final GetLiveStocksSMAsResponseMessage.Serializer serializer = response.serializer(100 * 1024);

        if (error == null) {
            if(symbol != null) {
                int count = 0;
                final Iterator<HistoricalSMA> iterator;
                // Only the stored SMA history is returned; unlike the OHLC query, no in-flight
                // point is added.
                switch(frequency) {
                    case Second:
                        iterator = symbol.getHistoricalSecondSMAs().iterator();
                        break;
                    case Minute:
                        iterator = symbol.getHistoricalMinuteSMAs().iterator();
                        break;
                    case Hour:
                        iterator = symbol.getHistoricalHourSMAs().iterator();
                        break;
                    default:
                        iterator = null;
                        break;
                }
                if(iterator != null) {
                    while(iterator.hasNext()) {
                        HistoricalSMA sma = iterator.next();
                        // Each history entry is synced before its bytes are copied into the reply.
                        sma.sync();
                        serializer.smas(sma.getSerializedBuffer(),0,sma.getSerializedBufferLength());
                        count++;
                    }
                }

                serializer.symbol(symbolStr);
                serializer.empty(count == 0);
            }
        } else {
            serializer.status(error);
        }
        serializer.done();
        _messageSender.sendReply(request,response);
    }

    @EventHandler
    public final void onGetLiveEMAsRequest(GetLiveStocksEMAsRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [GetLiveStocksEMAsRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        final XString symbolStr = request.getSymbolUnsafe();
        final OHLCFrequency frequency = request.getFrequency();
        // Same validation order as the OHLC query: frequency first, then symbol.
        String error = null;
        if (frequency == null) {
            error = "frequency needs to be specified";
        } else if (symbolStr == null || symbolStr.isEmpty()) {
            error = "symbol needs to be specified";
        }
        final Symbol symbol = getSymbol(request.getSymbolUnsafe(),repository,false);

        final GetLiveStocksEMAsResponseMessage response = GetLiveStocksEMAsResponseMessage.create();
        final GetLiveStocksEMAsResponseMessage.Serializer serializer = response.serializer(100 * 1024);

        if (error == null) {
            if(symbol != null) {
                int count = 0;
                final Iterator<HistoricalEMA> iterator;
                // Only the stored EMA history is returned, oldest first.
                switch(frequency) {
                    case Second:
                        iterator = symbol.getHistoricalSecondEMAs().iterator();
                        break;
                    case Minute:
                        iterator = symbol.getHistoricalMinuteEMAs().iterator();
                        break;
                    case Hour:
                        iterator = symbol.getHistoricalHourEMAs().iterator();
                        break;
                    default:
                        iterator = null;
                        break;
                }
                if(iterator != null) {
                    while(iterator.hasNext()) {
                        HistoricalEMA ema = iterator.next();
                        ema.sync();
                        serializer.emas(ema.getSerializedBuffer(),0,ema.getSerializedBufferLength());
                        count++;
                    }
                }

                serializer.symbol(symbolStr);
                serializer.empty(count == 0);
            }
        } else {
            serializer.status(error);
        }
        serializer.done();
        _messageSender.sendReply(request,response);
    }

    @EventHandler
    public final void onGetLiveTradeAggregatesRequest(GetLiveStocksTradeAggregatesRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [GetLiveStocksTradeAggregatesRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        final XStringIterator symbolsIterator = request.getSymbolsIterator();
        final GetLiveStocksTradeAggregatesResponseMessage response = GetLiveStocksTradeAggregatesResponseMessage.create();
        final GetLiveStocksTradeAggregatesResponseMessage.Serializer serializer = response.serializer(100 * 1024);
        while(symbolsIterator.hasNext()) {
            // Each requested name is copied into the shared scratch string and looked up without
            // creating a Symbol.
            symbolsIterator.nextInto(this._tempXString);
            final Symbol symbol = getSymbol(this._tempXString,repository,false);
            // Unknown symbols, and symbols without day aggregates, are skipped silently, so the
            // reply can hold fewer entries than were requested. An empty request gives an empty
            // reply.
            if(symbol != null && symbol.getCurrentDayAggregates() != null) {
                final CurrentDayAggregates aggregates = symbol.getCurrentDayAggregates();
                final StocksAggregateFieldsWithSymbol.Serializer aggregatesSerializer = serializer.aggregates();
                aggregatesSerializer
                        .timestamp(aggregates.getTimestamp())
                        .openPrice(aggregates.getOpenPrice())
                        .openTime(aggregates.getOpenTime())
                        .highPrice(aggregates.getHighPrice())
                        .lowPrice(aggregates.getLowPrice())
                        .lastPrice(aggregates.getLastPrice())
                        .lastSize(aggregates.getLastSize())
                        .lastTime(aggregates.getLastTime())
                        .totalCount(aggregates.getTotalCount())
                        .totalVolume(aggregates.getTotalVolume())
                        .symbol(symbol.getNameUnsafe())
                        .done()
                        ;
            }
        }
        serializer.done();
        _messageSender.sendReply(request,response);
    }

    /**
     * Recognised only by the unsubscribe paths, where it clears a whole map. Subscribe treats "*"
     * as an ordinary name.
     */
    private static final XString WILDCARD = XString.create("*");

    /**
     * A symbol already subscribed keeps its existing entry, so repeated subscribes have no further
     * effect.
     */
    private final void addOHLCSubscriber(OHLCFrequency frequency, XString symbol, Repository repository) {
        switch(frequency) {
            case Second:
                if(repository.getSubscribedSecondSymbols().get(symbol) == null) {
                    repository.getSubscribedSecondSymbols().put(symbol, SubscribedSymbol.create());
                }
                break;
            case Minute:
                if(repository.getSubscribedMinuteSymbols().get(symbol) == null) {
                    repository.getSubscribedMinuteSymbols().put(symbol, SubscribedSymbol.create());
                }
                break;
            case Hour:
                if(repository.getSubscribedHourSymbols().get(symbol) == null) {
                    repository.getSubscribedHourSymbols().put(symbol, SubscribedSymbol.create());
                }
                break;
            default:
                // Thrown for any frequency other than the three. The subscribe handler catches it
                // and returns the text as the reply status.
                throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live OHLC subscription");
        }
    }

    /**
     * Removing a name that is not subscribed is a no-op; a removed entry is disposed once.
     */
    private final void removeOHLCSubscriber(OHLCFrequency frequency, XString symbol, Repository repository) {
        SubscribedSymbol removed;
        switch(frequency) {
            case Second:
                removed = repository.getSubscribedSecondSymbols().remove(symbol);
                break;
            case Minute:
                removed = repository.getSubscribedMinuteSymbols().remove(symbol);
                break;
            case Hour:
                removed = repository.getSubscribedHourSymbols().remove(symbol);
                break;
            default:
                throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live OHLC subscription");
        }

        if(removed != null) {
            removed.dispose();
        }
    }

    /**
     * Drains the map for the frequency by taking a fresh iterator after each removal. Each entry
     * is removed by the name it reports and then disposed; the removed count is returned.
     */
    private final int clearOHLCSubscribers(OHLCFrequency frequency, Repository repository) {
        int count = 0;
        switch(frequency) {
            case Second:
                Iterator<SubscribedSymbol> it;
                while((it = repository.getSubscribedSecondSymbols().values().iterator()).hasNext()) {
                    SubscribedSymbol s = it.next();
                    repository.getSubscribedSecondSymbols().remove(s.getNameUnsafe());
                    s.dispose();
                    count++;
                }
                break;
            case Minute:
                while((it = repository.getSubscribedMinuteSymbols().values().iterator()).hasNext()) {
                    SubscribedSymbol s = it.next();
                    repository.getSubscribedMinuteSymbols().remove(s.getNameUnsafe());
                    s.dispose();
                    count++;
                }
                break;
            case Hour:
                while((it = repository.getSubscribedHourSymbols().values().iterator()).hasNext()) {
                    SubscribedSymbol s = it.next();
                    repository.getSubscribedHourSymbols().remove(s.getNameUnsafe());
                    s.dispose();
                    count++;
                }
                break;
            default:
                throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live OHLC subscription");
        }
        return count;
    }

    /**
     * Selects one of six maps by indicator type and frequency. Frequencies other than the three
     * report not subscribed.
     */
    private final boolean isSymbolSubscribedForIndicator(boolean sma, OHLCFrequency frequency, XString symbolName, Repository repository) {
        switch(frequency) {
            case Second:
                return (sma ?
                        repository.getSubscribedSMASecondSymbols().get(symbolName) :
                        repository.getSubscribedEMASecondSymbols().get(symbolName)) != null;
            case Minute:
                return (sma ?
                        repository.getSubscribedSMAMinuteSymbols().get(symbolName) :
                        repository.getSubscribedEMAMinuteSymbols().get(symbolName)) != null;
            case Hour:
                return (sma ?
                        repository.getSubscribedSMAHourSymbols().get(symbolName) :
                        repository.getSubscribedEMAHourSymbols().get(symbolName)) != null;
            default:
                return false;
        }
    }

    /**
     * Idempotent, like addOHLCSubscriber. The same six-way choice of map as the lookup above.
     */
    private final void addIndicatorSubscriber(boolean sma, OHLCFrequency frequency, XString symbol, Repository repository) {
        switch(frequency) {
            case Second:
                if(sma) {
                    if (repository.getSubscribedSMASecondSymbols().get(symbol) == null) {
                        repository.getSubscribedSMASecondSymbols().put(symbol, SubscribedSymbol.create());
                    }
                } else {
                    if (repository.getSubscribedEMASecondSymbols().get(symbol) == null) {
                        repository.getSubscribedEMASecondSymbols().put(symbol, SubscribedSymbol.create());
                    }
                }
                break;
            case Minute:
                if(sma) {
                    if (repository.getSubscribedSMAMinuteSymbols().get(symbol) == null) {
                        repository.getSubscribedSMAMinuteSymbols().put(symbol, SubscribedSymbol.create());
                    }
                } else {
                    if (repository.getSubscribedEMAMinuteSymbols().get(symbol) == null) {
                        repository.getSubscribedEMAMinuteSymbols().put(symbol, SubscribedSymbol.create());
                    }
                }
                break;
            case Hour:
                if(sma) {
                    if (repository.getSubscribedSMAHourSymbols().get(symbol) == null) {
                        repository.getSubscribedSMAHourSymbols().put(symbol, SubscribedSymbol.create());
                    }
                } else {
                    if (repository.getSubscribedEMAHourSymbols().get(symbol) == null) {
                        repository.getSubscribedEMAHourSymbols().put(symbol, SubscribedSymbol.create());
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live indicator subscription");
        }
    }

    /**
     * Missing names are a no-op; the removed entry is disposed.
     */
    private final void removeIndicatorSubscriber(boolean sma, OHLCFrequency frequency, XString symbol, Repository repository) {
        SubscribedSymbol removed;
        switch(frequency) {
            case Second:
                removed = sma ? repository.getSubscribedSMASecondSymbols().remove(symbol) :
                        repository.getSubscribedEMASecondSymbols().remove(symbol);
                break;
            case Minute:
                removed = sma ? repository.getSubscribedSMAMinuteSymbols().remove(symbol) :
                        repository.getSubscribedEMAMinuteSymbols().remove(symbol);
                break;
            case Hour:
                removed = sma ? repository.getSubscribedSMAHourSymbols().remove(symbol) :
                        repository.getSubscribedEMAHourSymbols().remove(symbol);
                break;
            default:
                throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live indicator subscription");
        }

        if(removed != null) {
            removed.dispose();
        }
    }

    /**
     * Same drain pattern as clearOHLCSubscribers, for any one subscriber map; returns the number
     * removed.
     */
    private final int clearSubscriberMap(RogXStringMap<SubscribedSymbol> map) {
        int count = 0;
        Iterator<SubscribedSymbol> it;
        while((it = map.values().iterator()).hasNext()) {
            SubscribedSymbol s = it.next();
            map.remove(s.getNameUnsafe());
            s.dispose();
            count++;
        }
        return count;
    }

    /**
     * Picks the SMA or EMA map for the frequency and drains it.
     */
    private final int clearIndicatorSubscribers(boolean sma, OHLCFrequency frequency, Repository repository) {
        switch(frequency) {
            case Second:
                return clearSubscriberMap(sma ?
                        repository.getSubscribedSMASecondSymbols() :
                        repository.getSubscribedEMASecondSymbols());
            case Minute:
                return clearSubscriberMap(sma ?
                        repository.getSubscribedSMAMinuteSymbols() :
                        repository.getSubscribedEMAMinuteSymbols());
            case Hour:
                return clearSubscriberMap(sma ?
                        repository.getSubscribedSMAHourSymbols():
                        repository.getSubscribedEMAHourSymbols());
            default:
                throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live indicator subscription");
        }
    }

    /**
     * Returns null on success or the exception's text on failure. Names processed before a failure
     * stay subscribed, because nothing is rolled back.
     */
    private final String doSubscribeIndicator(boolean sma, OHLCFrequency frequency, XStringIterator symbolsIterator, Repository repository) {
        try {
            if (frequency == null) {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext()) {
                symbolsIterator.nextInto(this._tempXString);
                addIndicatorSubscriber(sma, frequency, this._tempXString, repository);
            }
        } catch(final Throwable e) {
            return e.toString();
        }
        return null;
    }

    /**
     * A "*" anywhere in the list clears every subscriber for this indicator and frequency. Names
     * after it still run, as no-op removals.
     */
    private final String doUnsubscribeIndicator(boolean sma, OHLCFrequency frequency, XStringIterator symbolsIterator, Repository repository) {
        try {
            if (frequency == null) {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext()) {
                symbolsIterator.nextInto(this._tempXString);

                // Check for wildcard otherwise remove
                if (this._tempXString.equals(WILDCARD)) {
                    clearIndicatorSubscribers(sma, frequency, repository);
                } else {
                    removeIndicatorSubscriber(sma, frequency, this._tempXString, repository);
                }
            }
        } catch(final Throwable e) {
            return e.toString();
        }
        return null;
    }

    @EventHandler
    public final void onSubscribeLiveSMARequest(SubscribeLiveSMARequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [SubscribeLiveSMARequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // Runs the shared subscribe helper with the SMA flag set.
        final String error = doSubscribeIndicator(true,request.getFrequency(),request.getSymbolsIterator(),repository);

        final SubscribeLiveSMAResponseMessage response = SubscribeLiveSMAResponseMessage.create();
        final SubscribeLiveSMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null) {
            serializer.status(error);
        }
        serializer.done();
        // The reply goes out on the stream bus rather than through sendReply, so the request id is
        // copied across for the requester to match.
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onUnsubscribeLiveSMARequest(UnsubscribeLiveSMARequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [UnsubscribeLiveSMARequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // Runs the shared unsubscribe helper with the SMA flag set.
        final String error = doUnsubscribeIndicator(true,request.getFrequency(),request.getSymbolsIterator(),repository);

        final UnsubscribeLiveSMAResponseMessage response = UnsubscribeLiveSMAResponseMessage.create();
        final UnsubscribeLiveSMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null) {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onSubscribeLiveEMARequest(SubscribeLiveEMARequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [SubscribeLiveEMARequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // Runs the shared subscribe helper with the SMA flag cleared, which selects the EMA maps.
        final String error = doSubscribeIndicator(false,request.getFrequency(),request.getSymbolsIterator(),repository);

        final SubscribeLiveEMAResponseMessage response = SubscribeLiveEMAResponseMessage.create();
        final SubscribeLiveEMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null) {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onUnsubscribeLiveEMARequest(UnsubscribeLiveEMARequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [UnsubscribeLiveEMARequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // Runs the shared unsubscribe helper for the EMA maps.
        final String error = doUnsubscribeIndicator(false,request.getFrequency(),request.getSymbolsIterator(),repository);

        final UnsubscribeLiveEMAResponseMessage response = UnsubscribeLiveEMAResponseMessage.create();
        final UnsubscribeLiveEMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null) {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }    
    
    @EventHandler
    public final void onSubscribeLiveOHLCRequest(SubscribeLiveStocksOHLCRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [SubscribeLiveStocksOHLCRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        // Same flow as the indicator helpers, written inline. Any failure becomes the reply
        // status, and earlier names stay subscribed.
        final OHLCFrequency frequency = request.getFrequency();
        final XStringIterator symbolsIterator = request.getSymbolsIterator();

        final SubscribeLiveStocksOHLCResponseMessage response = SubscribeLiveStocksOHLCResponseMessage.create();
        final SubscribeLiveStocksOHLCResponseMessage.Serializer serializer = response.serializer();

        String error = null;
        try {
            if(frequency == null) {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext()) {
                symbolsIterator.nextInto(this._tempXString);
                // Each name is read into the scratch string before it is added.
                addOHLCSubscriber(frequency,this._tempXString,repository);
                if(this._tracer.verbose) {this._tracer.log("subscribed to '" + this._tempXString + "' [" + frequency + "]",Level.VERBOSE);}
            }
        } catch(final Throwable e) {
            error = e.toString();
        }

        if(error != null) {
            serializer.status(error);
        }
        serializer.done();
        // As with the indicator replies, the request id is copied and the reply goes out on the
        // stream bus.
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS,response);
    }

    @EventHandler
    public final void onUnsubscribeLiveOHLCRequest(UnsubscribeLiveStocksOHLCRequestMessage request, Repository repository) {
        if(this._tracer.verbose) {this._tracer.log("<-- [UnsubscribeLiveStocksOHLCRequestMessage] " + request.toJsonString(),Level.VERBOSE);}

        final OHLCFrequency frequency = request.getFrequency();
        final XStringIterator symbolsIterator = request.getSymbolsIterator();

        final UnsubscribeLiveStocksOHLCResponseMessage response = UnsubscribeLiveStocksOHLCResponseMessage.create();
        final UnsubscribeLiveStocksOHLCResponseMessage.Serializer serializer = response.serializer();

        String error = null;
        try {
            if(frequency == null) {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext()) {
                symbolsIterator.nextInto(this._tempXString);

                // Check for wildcard otherwise remove
                if(this._tempXString.equals(WILDCARD)) {
                    int count = clearOHLCSubscribers(frequency, repository);
                    if(this._tracer.verbose) {this._tracer.log("unsubscribed from '*' [" + frequency + "] (" + count + " symbols)",Level.VERBOSE);}
                } else {
                    removeOHLCSubscriber(frequency, this._tempXString, repository);
                    if(this._tracer.verbose) {this._tracer.log("unsubscribed from '" + this._tempXString + "' [" + frequency + "]",Level.VERBOSE);}
                }
            }
        } catch(final Throwable e) {
            error = e.toString();
        }

        if(error != null) {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS,response);
    }

    @EventHandler
    public final void onClearStoreRequest(ClearStoreRequestMessage request, Repository repository) {
        this._tracer.log("<-- [ClearStoreRequestMessage] clearing store",Level.INFO);

        // Removes symbols and their stored bars. Subscription maps are left as they are, and no
        // reply is sent.
        clearStore(repository);

        // Reset the by-source trade horizon and the late-update stats
        this._maxSourceTs = 0L;
        this._lateUpdatesTotal = 0L;
        this._latenessSamples = 0L;
        this._latenessSumMs = 0L;
        this._latenessMaxMs = 0L;

        // Reset the last run EOD status
        final EODStatus eodStatus = repository.getLastRunEODStatus();
        // A status that was never created stays absent. An existing one is replaced by a NotRun
        // copy with timestamp 0 and no status text.
        if(eodStatus != null) {
            final EODStatus updated = EODStatus.create();
            eodStatus.copyInto(updated);
            updated.setTimestamp(0);
            updated.setState(EODState.NotRun);
            updated.clearStatus();
            repository.setLastRunEODStatus(updated);
        }
    }

    @EventHandler
    public final void onRunEODRequest(RunEODRequestMessage request, Repository repository) {
        this._tracer.log("<-- [RunEODRequestMessage] " + request.toJsonString(),Level.INFO);

        // Runs first so an earlier day's Complete status is reset before this run.
        checkAndResetLastRunEODStatus(repository);

        final RunEODResponseMessage response = RunEODResponseMessage.create();
        final RunEODResponseMessage.Serializer responseSerializer = response.serializer();
        
        // Wall-clock start time, written as the status timestamp whether or not the run succeeds.
        final long eodStart = System.currentTimeMillis();
        // Read after the reset check, which ensures a status exists and may have replaced it, so
        // this reference is non-null and current.
        final EODStatus eodStatus = repository.getLastRunEODStatus();

        try {
            // Publish all the day aggs and clear the store
            for(Symbol symbol : repository.getSymbols().values()) {
                // Every symbol in the map was created by the trade handler, which always builds
                // its day aggregates, so each has totals to publish.
                publishDayOHLC(symbol,symbol.getCurrentDayAggregates());
            }

            // Clear the state
            clearStore(repository);
        } finally {
            // Copy the state and write it back
            final EODStatus updated = EODStatus.create();
            // The finally block writes Complete with the start time even if publishing or clearing
            // throws. In that case the exception still propagates and no reply is sent.
            eodStatus.copyInto(updated);
            updated.setTimestamp(eodStart);
            updated.setState(EODState.Complete);
            repository.setLastRunEODStatus(updated);

            // Set the response status
            responseSerializer
                    .state(updated.getState())
                    .status(updated.getStatus())
                    ;
        }

        responseSerializer.done();

        this._messageSender.sendReply(request,response);
    }
    
    @EventHandler
    public final void onGetLastRunEODStateRequest(GetLastRunEODStateRequestMessage request, Repository repository) {
        // Logged at info level.
        this._tracer.log("<-- [GetLastRunEODStateRequestMessage] " + request.toJsonString(),Level.INFO);

        // The reset check runs first, so a run from a previous Eastern day reads as NotRun.
        checkAndResetLastRunEODStatus(repository);

        final GetLastRunEODStateResponseMessage response = GetLastRunEODStateResponseMessage.create();
        final GetLastRunEODStateResponseMessage.Serializer responseSerializer = response.serializer();

        // Set the state
        responseSerializer.state(repository.getLastRunEODStatus().getState());
        responseSerializer.done();

        this._messageSender.sendReply(request,response);
    }
    
    @Command(
            name = "get_ohlc_stats", 
            displayName = "Get OHLC Stats",
            description = "Fetch the agg's late-trade / lateness statistics"
            )
    public final String getOHLCStats() {
        // Injects the stats request into the engine, waits up to 1,000 ms for the reply, and
        // disposes it once the text is built.
        GetOHLCStatsResponseMessage response = _engine.injectRequestAndWaitForReply(GetOHLCStatsRequestMessage.create(),1000);
        try {
            return "lateUpdates=" + response.getLateUpdates()
                    + ", latenessSamples=" + response.getLatenessSamples()
                    + ", latenessMeanMs=" + response.getLatenessMeanMs()
                    + ", latenessMaxMs=" + response.getLatenessMaxMs();
        } finally {
            response.dispose();
        }
    }

    @Command(
            name = "run_eod", 
            displayName = "Run EOD",
            description = "Instructs the service to perform EOD processing"
            )
    public final String runEOD() throws Exception {
        // Waits up to 30 s. Status text, when present, is returned as is. Otherwise the state is
        // mapped: NotRun is reported as an internal error, because a completed run handler always
        // writes Complete.
        RunEODResponseMessage response = _engine.injectRequestAndWaitForReply(RunEODRequestMessage.create(),30000);
        try {
            XString status = response.getStatusUnsafe();
            if(status == null || status.isNull()) {
                EODState state = response.getState();
                switch (state) {
                    case NotRun:
                        return "Internal Error [invalid EOD state '" + state + "']";
                    case Running:
                    case Complete:
                        return state.toString();
                    default:
                        throw new IllegalStateException("unknown EOD state '" + state + "'");
                }
            } else {
                return status.toString();
            }
        } finally {
            response.dispose();
        }
    }

    @Command(
            name = "is_eod_running",
            displayName = "Check if EOD is running",
            description = "Fetches whether EOD is currently running on the service or not"
    )
    public final boolean isEODRunning() {
        // Asks the engine for the last-run state and returns true only for Running.
        GetLastRunEODStateResponseMessage response = _engine.injectRequestAndWaitForReply(GetLastRunEODStateRequestMessage.create(),30000);
        try {
            switch (response.getState()) {
                case NotRun: return false;
                case Complete: return false;
                case Running: return true;
                default:
                    throw new IllegalStateException("unknown EOD state '" + response.getState() + "'");
            }
        } finally {
            response.dispose();
        }
    }
}
