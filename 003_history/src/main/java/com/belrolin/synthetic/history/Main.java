/*
 * Answers historical stock data requests with synthetic data. It validates symbols, dates and
 * window policies, then does one of four things: builds OHLC candles on demand, writes quote,
 * trade and tick files in the background, publishes candles as messages, or hands a candle stream
 * to a pooled streamer. Handlers share the generator, three fetch runners, the streamer pool and
 * the configured symbol set; the replicated Repository holds the stream id counter and the last
 * EOD state. Startup order matters: the prestart event injects an empty first message, and its
 * handler starts the streamers before later requests can open streams. Each handler builds its
 * reply through one serializer and puts any failure into the status field instead of throwing.
 */
package com.belrolin.synthetic.history;

import com.belrolin.roe.CancelStocksDayOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksDayOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelStocksHourOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksHourOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelStocksMinuteOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksMinuteOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelStocksQuoteHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksQuoteHistoryFetchResponseMessage;
import com.belrolin.roe.CancelStocksSecondOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksSecondOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelStocksTickHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksTickHistoryFetchResponseMessage;
import com.belrolin.roe.CancelStocksTradeHistoryFetchRequestMessage;
import com.belrolin.roe.CancelStocksTradeHistoryFetchResponseMessage;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.EODState;
import com.belrolin.roe.EmptyMessage;
import com.belrolin.roe.GetHistoricalStocksOHLCsRequestMessage;
import com.belrolin.roe.GetHistoricalStocksOHLCsRequestMessage2;
import com.belrolin.roe.GetHistoricalStocksOHLCsResponseMessage;
import com.belrolin.roe.GetHistoricalStocksOHLCsResponseMessage2;
import com.belrolin.roe.GetLastRunEODStateRequestMessage;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.roe.GetTopGainerStocksRequestMessage;
import com.belrolin.roe.GetTopGainerStocksResponseMessage;
import com.belrolin.roe.IsStocksDayOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksDayOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsStocksHourOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksHourOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsStocksMinuteOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksMinuteOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsStocksQuoteHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksQuoteHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsStocksSecondOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksSecondOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsStocksTickHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksTickHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsStocksTradeHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksTradeHistoryFetchRunningResponseMessage;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.OpenHistoricalStocksOHLCStreamRequestMessage;
import com.belrolin.roe.OpenHistoricalStocksOHLCStreamResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.PublishHistoricalStocksOHLCsRequestMessage;
import com.belrolin.roe.PublishHistoricalStocksOHLCsResponseMessage;
import com.belrolin.roe.StartStocksDayOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksDayOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartStocksHourOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksHourOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartStocksMinuteOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksMinuteOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartStocksQuoteHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksQuoteHistoryFetchResponseMessage;
import com.belrolin.roe.StartStocksSecondOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksSecondOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartStocksTickHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksTickHistoryFetchResponseMessage;
import com.belrolin.roe.StartStocksTradeHistoryFetchRequestMessage;
import com.belrolin.roe.StartStocksTradeHistoryFetchResponseMessage;
import com.belrolin.roe.StocksDayOHLCMessage;
import com.belrolin.roe.StocksHistoricalOHLCSymbolData;
import com.belrolin.roe.StocksHourOHLCMessage;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.roe.StocksOHLCFields;
import com.belrolin.roe.StocksSecondOHLCMessage;
import com.belrolin.roe.SymbolDayGain;
import com.belrolin.synthetic.history.state.Repository;
import com.belrolin.utils.HistoryWindowPolicy;
import com.belrolin.utils.HistoryWindowUtils;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.aep.event.AepMessagingPrestartEvent;
import com.neeve.config.Config;
import com.neeve.lang.XString;
import com.neeve.lang.XStringIterator;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlThrowable;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The StateReplication policy makes the Repository passed to every handler the replicated state,
 * so the stream id counter and EOD state written there belong to it, while streamers, runners and
 * generated files are held only in this object's fields.
 */
@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main {

    // request dates are interpreted in the ET timezone
    private static final ZoneId ET_ZONE = ZoneId.of("America/New_York");

    // tracer
    private final Tracer _tracer = Tracer.get("belrolin.synthetic.history");

    // configuration
    private final String _historyLocation;

    // history data generator
    private final HistoricalDataGenerator _generator;

    // streamers
    private final Streamers _streamers;

    // fetch runners
    private final QuoteFetchRunner _quoteFetchRunner;
    private final TradeFetchRunner _tradeFetchRunner;
    private final TickFetchRunner _tickFetchRunner;

    // message sender (injected by app container)
    private AepMessageSender _messageSender;

    /**
     * Field initializers, including the window policies and the top-gainer threshold declared
     * further down, run before this body, which is why the threshold can already be logged here.
     * Unset keys fall back to a history folder under the user's home, one streamer, all
     * interfaces, base port 45555 and an expiry of 5000.
     */
    public Main() throws Exception {

        // load configs
        _historyLocation = Config.getValue("belrolin.synthetic.history.location", System.getProperty("user.home")+"/belrolin/history");

        // create generator
        _generator = new HistoricalDataGenerator();

        // create streamers
        int maxStreamers = Config.getValue("belrolin.synthetic.history.streaming.maxStreamers", 1);
        // The interface address and base port make up each streamer's connection descriptor; the
        // start expiry time is passed to every activation and echoed back in the open-stream
        // reply.
        String ifaddr = Config.getValue("belrolin.synthetic.history.streaming.ifaddr", "0.0.0.0");
        int basePort = Config.getValue("belrolin.synthetic.history.streaming.basePort", 45555);
        int defaultRunExpiryTime = Config.getValue("belrolin.synthetic.history.streaming.startExpiryTime", 5000);
        // The pool constructs every streamer right away, so an exception there propagates out of
        // this constructor; starting them is deferred to the first-message handler.
        _streamers = new Streamers(maxStreamers, ifaddr, basePort, defaultRunExpiryTime);

        // create fetch runners
        _quoteFetchRunner = new QuoteFetchRunner();
        // Each runner owns a separate executor, so quote, trade and tick generation can proceed
        // side by side while each kind admits one unfinished task at a time.
        _tradeFetchRunner = new TradeFetchRunner();
        _tickFetchRunner = new TickFetchRunner();

        // load deployed symbol set
        String deployedSymbolsStr = Config.getValue("belrolin.deployment.symbols.synthetic", "*");
        // A value of "*" or an empty value leaves the set null, which every check treats as no
        // restriction; any other value becomes an explicit allow-list.
        if ("*".equals(deployedSymbolsStr) || deployedSymbolsStr.isEmpty()) {
            _deployedSymbols = null;
        } else {
            _deployedSymbols = new HashSet<>();
            // Entries are split on commas and trimmed, so "X, Y ,Z" gives {X, Y, Z}; a doubled
            // comma as in "X,,Y" also adds an empty entry.
            for (String s : deployedSymbolsStr.split(",")) {
                _deployedSymbols.add(s.trim());
            }
        }
        // create history directory if it doesn't exist
        File historyDir = new File(_historyLocation);
        // The folder and any missing parents are created here; the quote, trade and tick
        // generators are given this path as their output location.
        if (!historyDir.exists()) {
            historyDir.mkdirs();
        }

        // The streaming values are read back through the pool's accessors rather than the
        // constructor locals, so the log shows what the pool actually holds.
        _tracer.log("Configuration {", Tracer.Level.CONFIG);
        _tracer.log("...historyLocation=" + _historyLocation, Tracer.Level.CONFIG);
        _tracer.log("...topGainerGainThreshold=" + _topGainerGainThreshold, Tracer.Level.CONFIG);
        _tracer.log("...streaming {", Tracer.Level.CONFIG);
        _tracer.log("......maxStreamers=" + _streamers.maxStreamers(), Tracer.Level.CONFIG);
        _tracer.log("......ifaddr=" + _streamers.ifaddr(), Tracer.Level.CONFIG);
        _tracer.log("......basePort=" + _streamers.basePort(), Tracer.Level.CONFIG);
        _tracer.log("......defaultStartExpiryTime=" + _streamers.defaultRunExpiryTime(), Tracer.Level.CONFIG);
        _tracer.log("...}", Tracer.Level.CONFIG);
        _tracer.log("}", Tracer.Level.CONFIG);

    }

    /**
     * Fixed pool of streamers kept in three parallel arrays indexed by slot: inactive, active and
     * failed. move sets the destination slot and clears the source slot, so a streamer sits in one
     * array at a time and the other two hold null at its index. State changes only through startup
     * failures, activation and the deactivate callback.
     */
    private final class Streamers implements Streamer.DeactivateNotifySink {

        private final int _maxStreamers;
        private final String _ifaddr;
        private final int _basePort;
        private final int _defaultRunExpiryTime;
        /**
         * Streamers free to take a stream; a null slot means the streamer at that index is
         * currently active or has failed.
         */
        private final Streamer[] _inactiveStreamers;
        /**
         * Streamers currently serving a stream; filled by activate and emptied by onDeactivate.
         */
        private final Streamer[] _activeStreamers;
        /**
         * Streamers whose startup threw; no code path moves them out again, so a failed slot stays
         * unusable.
         */
        private final Streamer[] _failedStreamers;

        Streamers(int maxStreamers, String ifaddr, int basePort, int defaultRunExpiryTime) throws Exception {
            _maxStreamers = maxStreamers;
            _ifaddr = ifaddr;
            _basePort = basePort;
            _defaultRunExpiryTime = defaultRunExpiryTime;
            // All three arrays have length maxStreamers so a slot index is valid in each; with
            // maxStreamers 0 the pool is empty and every activation returns null.
            _inactiveStreamers = new Streamer[maxStreamers];
            _activeStreamers = new Streamer[maxStreamers];
            _failedStreamers = new Streamer[maxStreamers];
            for (int i = 0; i < maxStreamers; i++) {
                // Slot i listens on basePort + i, so with base 45555 and three streamers the ports
                // are 45555, 45556 and 45557; the pool registers itself as the deactivate sink and
                // shares the generator and tracer with each streamer.
                _inactiveStreamers[i] = new Streamer(i, "ether://.&ifaddr=" + ifaddr + "&port=" + (basePort + i), this, _generator, _tracer);
            }
        }

        /**
         * Copies the reference at index into dest, clears it in source and returns it; dest is
         * overwritten without a check, so callers move only into a slot they know is empty.
         */
        private final Streamer move(Streamer[] source, Streamer[] dest, int index) {
            dest[index] = source[index];
            source[index] = null;
            return dest[index];
        }

        /**
         * Read by the constructor's configuration log and by the open-stream handler, which uses
         * the default expiry for both the activation and the reply.
         */
        final int maxStreamers() { return _maxStreamers; }
        final String ifaddr() { return _ifaddr; }
        final int basePort() { return _basePort; }
        final int defaultRunExpiryTime() { return _defaultRunExpiryTime; }

        /**
         * Runs from the first-message handler, while every slot is still inactive. A streamer
         * whose startup throws is logged and parked in the failed array, and is never offered by
         * activate.
         */
        final void startup() {
            // Each startup is wrapped separately, so one failing streamer does not keep the
            // remaining slots from starting.
            for (int i = 0; i < _inactiveStreamers.length; i++) {
                try {
                    _inactiveStreamers[i].startup();
                } catch (Throwable t) {
                    _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
                    // Clearing the inactive slot is what keeps activate from ever offering this
                    // streamer.
                    move(_inactiveStreamers, _failedStreamers, i);
                }
            }
        }

        /**
         * Offers the stream to inactive streamers in slot order and returns the first one that
         * accepts it, now in the active array; null means no inactive slot was left or every
         * candidate threw.
         */
        final Streamer activate(long streamId, XString symbol, OHLCFrequency frequency, long from, long to, int runExpiryTime) {
            // Slots already moved to active or failed are null here and skipped.
            for (int i = 0; i < _inactiveStreamers.length; i++) {
                if (_inactiveStreamers[i] != null) {
                    try {
                        // The move runs only after activate returns normally, so a streamer that
                        // throws stays inactive and is tried again by later requests.
                        _inactiveStreamers[i].activate(streamId, symbol, frequency, from, to, runExpiryTime);
                        return move(_inactiveStreamers, _activeStreamers, i);
                    } catch (Throwable e) {
                        _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
                    }
                }
            }
            // The open-stream handler turns this null into a "no streamers available" status.
            return null;
        }

        /**
         * Callback from a streamer whose stream has ended. It uses streamer.id() as the slot
         * index, so that id has to equal the index the streamer was built with, which is i in the
         * pool constructor.
         */
        @Override
        public final void onDeactivate(Streamer streamer) {
            move(_activeStreamers, _inactiveStreamers, streamer.id());
        }

    }

    /**
     * Wraps a generation Runnable with a state that the handler thread reads and may set to
     * Cancelled while the executor thread runs the work. Cancelled, Failed and Completed count as
     * done, and done is what lets a runner accept its next task.
     */
    private final class GeneratorTask implements Runnable {

        public enum State {
            Initialized, Running, Cancelled, Failed, Completed
        }

        private final Runnable _task;
        /**
         * Volatile because the executor thread writes Running, Completed or Failed while the
         * handler thread reads it and may write Cancelled.
         */
        private volatile State _state;

        GeneratorTask(Runnable task) {
            _task = task;
            _state = State.Initialized;
        }

        public final State state() {
            return _state;
        }

        /**
         * Only changes the state; the Runnable is not interrupted, so work that has already begun
         * keeps going, and its later end leaves the state at Cancelled.
         */
        public final void cancel() {
            _state = State.Cancelled;
        }

        /**
         * Initialized and Running keep the task holding its runner; any of the three end states
         * frees it. The default branch throws for any state not listed above.
         */
        public final boolean done() {
            switch (_state) {
                case Initialized:
                case Running:
                    return false;
                case Cancelled:
                case Failed:
                case Completed:
                    return true;
                default:
                    throw new IllegalStateException("unknown state '"+_state+"'");
            }
        }

        @Override
        public final void run() {
            // A cancel that lands while the task is still queued stands: the task does not run.
            if (_state == State.Cancelled) {
                return;
            }
            // From here the task counts as in progress for isRunning until it reaches an end
            // state.
            _state = State.Running;
            try {
                _task.run();
                // Completed is written only if the state is still Running, so a cancel made while
                // the Runnable executed remains visible as Cancelled.
                if (_state == State.Running) {
                    _state = State.Completed;
                }
            } catch (Throwable t) {
                // The same rule applies to failures: a cancelled task that then throws stays
                // Cancelled. The exception is caught here and not rethrown, so the executor thread
                // carries on with the next task.
                if (_state == State.Running) {
                    _state = State.Failed;
                }
                // Only the message is logged; the handlers' lambdas wrap checked exceptions in
                // RuntimeException, whose message is then the cause's toString text.
                _tracer.log("GeneratorTask failed: " + t.getMessage(), Tracer.Level.SEVERE);
            }
        }

    }

    /**
     * Base for the three runners: a single-thread executor per runner, so tasks of one kind
     * execute one after another on one worker thread in submission order.
     */
    private abstract class FetchRunner {

        protected final ExecutorService _fetchExecutor;

        FetchRunner() {
            // The worker thread that newSingleThreadExecutor creates is a non-daemon thread and
            // stays alive until the executor is shut down.
            _fetchExecutor = Executors.newSingleThreadExecutor();
        }

    }

    /**
     * Admits at most one unfinished quote generation: run refuses a new task while the previous
     * one is not done, and cancel marks it cancelled. All three methods lock on the runner, so the
     * busy check and the submit happen as one step.
     */
    private final class QuoteFetchRunner extends FetchRunner {

        /**
         * The last submitted task, kept after it finishes so isRunning can read its state, and
         * replaced on the next accepted run.
         */
        private GeneratorTask _processor;

        /**
         * A null task is rejected before locking; a busy runner throws IllegalStateException,
         * which the start handler turns into the reply status.
         */
        final void run(GeneratorTask task) {
            if (task == null) {
                throw new IllegalArgumentException("supplied task cannot be null");
            }
            synchronized (this) {
                if (isRunning()) {
                    throw new IllegalStateException("a quote history fetch is already in progress");
                }
                _processor = task;
                // The Future returned by submit is dropped; progress and outcome are observed only
                // through the task's state.
                _fetchExecutor.submit(_processor);
            }
        }

        /**
         * True from submit until the task reaches an end state, and false before any task was ever
         * run. The monitor is reentrant, so run can call this while already holding it.
         */
        final boolean isRunning() {
            synchronized (this) {
                return (_processor != null && !_processor.done());
            }
        }

        /**
         * Holds the lock while waiting, so no new task can be submitted in the meantime. Because
         * done() reports true as soon as cancel() sets Cancelled, the loop ends right away instead
         * of waiting for the Runnable to stop.
         */
        final void cancel() {
            synchronized (this) {
                if (_processor != null && !_processor.done()) {
                    _processor.cancel();
                    while (!_processor.done()) {
                        // Interrupts during the 100 ms sleep are swallowed and the wait simply
                        // continues.
                        try { Thread.sleep(100); } catch (InterruptedException e) { }
                    }
                }
            }
        }

    }

    /**
     * Same protocol as the quote runner, for trade file generation; only the busy message differs.
     */
    private final class TradeFetchRunner extends FetchRunner {

        private GeneratorTask _processor;

        final void run(GeneratorTask task) {
            if (task == null) {
                throw new IllegalArgumentException("supplied task cannot be null");
            }
            synchronized (this) {
                if (isRunning()) {
                    throw new IllegalStateException("a trade history fetch is already in progress");
                }
                _processor = task;
                _fetchExecutor.submit(_processor);
            }
        }

        final boolean isRunning() {
            synchronized (this) {
                return (_processor != null && !_processor.done());
            }
        }

        final void cancel() {
            synchronized (this) {
                if (_processor != null && !_processor.done()) {
                    _processor.cancel();
                    while (!_processor.done()) {
                        try { Thread.sleep(100); } catch (InterruptedException e) { }
                    }
                }
            }
        }

    }

    /**
     * Same protocol again, for tick file generation, with a tick-specific busy message.
     */
    private final class TickFetchRunner extends FetchRunner {

        private GeneratorTask _processor;

        final void run(GeneratorTask task) {
            if (task == null) {
                throw new IllegalArgumentException("supplied task cannot be null");
            }
            synchronized (this) {
                if (isRunning()) {
                    throw new IllegalStateException("a tick history fetch is already in progress");
                }
                _processor = task;
                _fetchExecutor.submit(_processor);
            }
        }

        final boolean isRunning() {
            synchronized (this) {
                return (_processor != null && !_processor.done());
            }
        }

        final void cancel() {
            synchronized (this) {
                if (_processor != null && !_processor.done()) {
                    _processor.cancel();
                    while (!_processor.done()) {
                        try { Thread.sleep(100); } catch (InterruptedException e) { }
                    }
                }
            }
        }

    }

    /**
     * Gives the engine a factory that returns a fresh Repository from Repository.create() whenever
     * initial state is needed; the message view argument is not consulted.
     */
    @AppStateFactoryAccessor
    public IAepApplicationStateFactory getStateFactory() {
        return new IAepApplicationStateFactory() {
            @Override
            public final Repository createState(MessageView view) {
                return Repository.create();
            }
        };
    }

    /**
     * Set by the container; every handler sends its reply or its messages through this sender, so
     * it has to be in place before the first message is handled.
     */
    @AppInjectionPoint
    public void setMessageSender(AepMessageSender messageSender) {
        _messageSender = messageSender;
    }

    ////////////////////////////////////////////////////////////////////////// Startup events

    @EventHandler
    public final void onMessagingPrestart(final AepMessagingPrestartEvent event) {
        // Supplying an empty first message makes the engine deliver it through the normal handler
        // path, which is where the streamer pool gets started.
        event.setFirstMessage(EmptyMessage.create());
    }

    /**
     * Runs on the injected empty message, so the streamers are started ahead of later requests
     * that may activate them.
     */
    @EventHandler
    public final void onFirstMessage(EmptyMessage message, Repository repository) {
        _streamers.startup();
    }

    ////////////////////////////////////////////////////////////////////////// PingRequestMessage

    @EventHandler
    public final void onPingRequest(PingRequestMessage request, Repository repository) {
        // Replies with an empty response so callers can check that the service is up and handling
        // messages.
        _messageSender.sendReply(request, PingResponseMessage.create());
    }

    ////////////////////////////////////////////////////////////////////////// ClearStoreRequestMessage

    @EventHandler
    public final void onClearStoreRequest(ClearStoreRequestMessage request, Repository repository) {
        _tracer.log("<-- [ClearStoreRequestMessage] clearing store", Tracer.Level.INFO);
        // Only the EOD state is reset; no reply is sent, and generated files and the stream id
        // counter are left unchanged.
        repository.setLastEODState(EODState.NotRun);
        _tracer.log("Cleared store (EOD state reset).", Tracer.Level.INFO);
    }

    ////////////////////////////////////////////////////////////////////////// StocksSecondOHLCHistoryFetch

    @EventHandler
    public final void onStartSecondOHLCHistoryFetchRequest(StartStocksSecondOHLCHistoryFetchRequestMessage request, Repository repository) {
        // Only validates the request: second candles are generated when a get, publish or stream
        // request asks for them, so nothing is started and a valid request gets a reply with no
        // status.
        _tracer.log("<-- [StartStocksSecondOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        Long startDateTs = request.getStartDate();
        StartStocksSecondOHLCHistoryFetchResponseMessage response = StartStocksSecondOHLCHistoryFetchResponseMessage.create();
        StartStocksSecondOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            // The checks run in order and the first failure wins: symbols present, each one
            // supported, each one deployed, then a positive start date, then the window policy.
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            // The start date arrives boxed, so a missing value shows up as null and is rejected
            // along with zero and negative timestamps.
            if (startDateTs == null || startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            // Checked against the "ohlc-1s" schema with a count of 1; the get, publish and stream
            // handlers derive the same schema names from the frequency.
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1s", startDateTs, 1);
            _tracer.log("Second OHLC history fetch is a no-op (data is generated on-the-fly)", Tracer.Level.INFO);
        } catch (Throwable t) {
            // A Throwable without a message falls back to toString, so the status still names the
            // exception type.
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        // done() completes the serialized response before it is sent as the reply to the request.
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Always reports not running, because a second OHLC start never launches any work.
     */
    @EventHandler
    public final void onIsSecondOHLCHistoryFetchRunningRequest(IsStocksSecondOHLCHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksSecondOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksSecondOHLCHistoryFetchRunningResponseMessage response = IsStocksSecondOHLCHistoryFetchRunningResponseMessage.create();
        IsStocksSecondOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(false);
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Replies with a not-in-progress status on every call, since there is never a second OHLC
     * fetch to cancel.
     */
    @EventHandler
    public final void onCancelSecondOHLCHistoryFetchRequest(CancelStocksSecondOHLCHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksSecondOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksSecondOHLCHistoryFetchResponseMessage response = CancelStocksSecondOHLCHistoryFetchResponseMessage.create();
        CancelStocksSecondOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.status("a second OHLC history fetch is not currently in progress");
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksMinuteOHLCHistoryFetch

    @EventHandler
    public final void onStartMinuteOHLCHistoryFetchRequest(StartStocksMinuteOHLCHistoryFetchRequestMessage request, Repository repository) {
        // Minute variant of the validate-only start: the same checks in the same order, with the
        // "ohlc-1m" window policy.
        _tracer.log("<-- [StartStocksMinuteOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        Long startDateTs = request.getStartDate();
        StartStocksMinuteOHLCHistoryFetchResponseMessage response = StartStocksMinuteOHLCHistoryFetchResponseMessage.create();
        StartStocksMinuteOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            if (startDateTs == null || startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1m", startDateTs, 1);
            _tracer.log("Minute OHLC history fetch is a no-op (data is generated on-the-fly)", Tracer.Level.INFO);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Constant false, as no minute fetch is ever started.
     */
    @EventHandler
    public final void onIsMinuteOHLCHistoryFetchRunningRequest(IsStocksMinuteOHLCHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksMinuteOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksMinuteOHLCHistoryFetchRunningResponseMessage response = IsStocksMinuteOHLCHistoryFetchRunningResponseMessage.create();
        IsStocksMinuteOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(false);
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Constant not-in-progress status, for the same reason.
     */
    @EventHandler
    public final void onCancelMinuteOHLCHistoryFetchRequest(CancelStocksMinuteOHLCHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksMinuteOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksMinuteOHLCHistoryFetchResponseMessage response = CancelStocksMinuteOHLCHistoryFetchResponseMessage.create();
        CancelStocksMinuteOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.status("a minute OHLC history fetch is not currently in progress");
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksHourOHLCHistoryFetch

    @EventHandler
    public final void onStartHourOHLCHistoryFetchRequest(StartStocksHourOHLCHistoryFetchRequestMessage request, Repository repository) {
        // Hour variant of the validate-only start, checked against the "ohlc-1h" window policy.
        _tracer.log("<-- [StartStocksHourOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        Long startDateTs = request.getStartDate();
        StartStocksHourOHLCHistoryFetchResponseMessage response = StartStocksHourOHLCHistoryFetchResponseMessage.create();
        StartStocksHourOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            if (startDateTs == null || startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1h", startDateTs, 1);
            _tracer.log("Hour OHLC history fetch is a no-op (data is generated on-the-fly)", Tracer.Level.INFO);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Constant false, as no hour fetch is ever started.
     */
    @EventHandler
    public final void onIsHourOHLCHistoryFetchRunningRequest(IsStocksHourOHLCHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksHourOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksHourOHLCHistoryFetchRunningResponseMessage response = IsStocksHourOHLCHistoryFetchRunningResponseMessage.create();
        IsStocksHourOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(false);
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Constant not-in-progress status, for the same reason.
     */
    @EventHandler
    public final void onCancelHourOHLCHistoryFetchRequest(CancelStocksHourOHLCHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksHourOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksHourOHLCHistoryFetchResponseMessage response = CancelStocksHourOHLCHistoryFetchResponseMessage.create();
        CancelStocksHourOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.status("a hour OHLC history fetch is not currently in progress");
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksDayOHLCHistoryFetch

    @EventHandler
    public final void onStartDayOHLCHistoryFetchRequest(StartStocksDayOHLCHistoryFetchRequestMessage request, Repository repository) {
        // Day variant of the validate-only start, checked against the "ohlc-1d" window policy.
        _tracer.log("<-- [StartStocksDayOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        Long startDateTs = request.getStartDate();
        StartStocksDayOHLCHistoryFetchResponseMessage response = StartStocksDayOHLCHistoryFetchResponseMessage.create();
        StartStocksDayOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            if (startDateTs == null || startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1d", startDateTs, 1);
            _tracer.log("Day OHLC history fetch is a no-op (data is generated on-the-fly)", Tracer.Level.INFO);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Constant false, as no day fetch is ever started.
     */
    @EventHandler
    public final void onIsDayOHLCHistoryFetchRunningRequest(IsStocksDayOHLCHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksDayOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksDayOHLCHistoryFetchRunningResponseMessage response = IsStocksDayOHLCHistoryFetchRunningResponseMessage.create();
        IsStocksDayOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(false);
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Constant not-in-progress status, for the same reason.
     */
    @EventHandler
    public final void onCancelDayOHLCHistoryFetchRequest(CancelStocksDayOHLCHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksDayOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksDayOHLCHistoryFetchResponseMessage response = CancelStocksDayOHLCHistoryFetchResponseMessage.create();
        CancelStocksDayOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.status("a day OHLC history fetch is not currently in progress");
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksQuoteHistoryFetch

    // history window policies, keyed by schema
    private final Map<String, HistoryWindowPolicy> _windowPolicies = HistoryWindowUtils.parseWindowPolicies("Synthetic", _tracer);

    // deployed symbol set from config: null when configured as "*" or empty (all supported symbols allowed);
    // otherwise every symbol on an incoming request must be a member
    private final Set<String> _deployedSymbols;

    // throws IllegalArgumentException if any of the given symbols is outside the deployed symbol set
    // (a null set means all supported symbols may be queried)
    private final void validateDeployedSymbols(String[] symbols) {
        // A null or empty symbol list passes, since there is nothing to check. Membership is
        // exact, so a symbol matches only if it equals a trimmed configured entry character for
        // character.
        if (_deployedSymbols == null || symbols == null || symbols.length == 0) {
            return;
        }
        for (String symbol : symbols) {
            // The first symbol outside the set throws and names that symbol; callers either let it
            // reach their catch or turn its message into an error string.
            if (!_deployedSymbols.contains(symbol)) {
                throw new IllegalArgumentException("symbol '" + symbol + "' is not in the deployed symbol set");
            }
        }
    }

    /**
     * Validates the request, converts the start into an ET date range and submits background
     * generation of quote files into the history folder. The reply only tells whether the task was
     * accepted, not whether generation later succeeded.
     */
    @EventHandler
    public final void onStartQuoteHistoryFetchRequest(StartStocksQuoteHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [StartStocksQuoteHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        long startDateTs = request.getStartDate();
        int numDays = request.getNumDays();
        StartStocksQuoteHistoryFetchResponseMessage response = StartStocksQuoteHistoryFetchResponseMessage.create();
        StartStocksQuoteHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            // Here the start date is a primitive long, so only the zero-or-negative case is
            // checked.
            if (startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            // numDays counts calendar days including the start day.
            if (numDays <= 0) {
                throw new IllegalArgumentException("'numDays' must be greater than 0");
            }

            // validate the request against the quotes history window policy
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "quotes", startDateTs, numDays);

            // The instant is read as an ET wall-clock date, so 02:00 UTC falls on the previous ET
            // date, ET being four or five hours behind UTC.
            LocalDate from = Instant.ofEpochMilli(startDateTs).atZone(ET_ZONE).toLocalDate();
            // The range includes both ends: numDays 1 gives from equal to to, and numDays 5
            // starting on a Monday ends on that Friday.
            LocalDate to = from.plusDays(numDays - 1);

            // create and submit generation task
            GeneratorTask task = new GeneratorTask(() -> {
                // The lambda captures this request's symbols and date range; it runs later on the
                // quote runner's thread, not on the handler's.
                try {
                    _generator.generateQuoteFiles(symbols, from, to, _historyLocation);
                    _tracer.log("Quote generation complete", Tracer.Level.INFO);
                } catch (Exception e) {
                    // Checked exceptions are wrapped so they escape the Runnable and GeneratorTask
                    // can record Failed.
                    throw new RuntimeException(e);
                }
            });
            // If a quote generation is still unfinished this throws, and the busy message becomes
            // the reply status; otherwise the task is queued and the reply does not wait for
            // generation.
            _quoteFetchRunner.run(task);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Reads the runner's state, so a task that finished, failed or was cancelled reads as not
     * running.
     */
    @EventHandler
    public final void onIsQuoteHistoryFetchRunningRequest(IsStocksQuoteHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksQuoteHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksQuoteHistoryFetchRunningResponseMessage response = IsStocksQuoteHistoryFetchRunningResponseMessage.create();
        IsStocksQuoteHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(_quoteFetchRunner.isRunning());
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Cancelling with nothing unfinished is an error reply; otherwise the task is marked cancelled
     * and the reply follows without waiting for generation to stop.
     */
    @EventHandler
    public final void onCancelQuoteHistoryFetchRequest(CancelStocksQuoteHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksQuoteHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksQuoteHistoryFetchResponseMessage response = CancelStocksQuoteHistoryFetchResponseMessage.create();
        CancelStocksQuoteHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (!_quoteFetchRunner.isRunning()) {
                throw new IllegalStateException("a quote history fetch is not currently in progress");
            }
            // Returns as soon as the state is Cancelled, because cancel's wait loop sees done()
            // true at once.
            _quoteFetchRunner.cancel();
            _tracer.log("Quote fetch cancelled", Tracer.Level.INFO);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksTradeHistoryFetch

    @EventHandler
    public final void onStartTradeHistoryFetchRequest(StartStocksTradeHistoryFetchRequestMessage request, Repository repository) {
        // Same flow as the quote start, writing trade files and checked against the "trades"
        // policy; it contends only with other trade starts for the trade runner.
        _tracer.log("<-- [StartStocksTradeHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        long startDateTs = request.getStartDate();
        int numDays = request.getNumDays();
        StartStocksTradeHistoryFetchResponseMessage response = StartStocksTradeHistoryFetchResponseMessage.create();
        StartStocksTradeHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            if (startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            if (numDays <= 0) {
                throw new IllegalArgumentException("'numDays' must be greater than 0");
            }

            // validate the request against the trades history window policy
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "trades", startDateTs, numDays);

            // Same inclusive ET date range as for quotes, for example numDays 3 from a Tuesday
            // covers Tuesday to Thursday.
            LocalDate from = Instant.ofEpochMilli(startDateTs).atZone(ET_ZONE).toLocalDate();
            LocalDate to = from.plusDays(numDays - 1);

            // create and submit generation task
            GeneratorTask task = new GeneratorTask(() -> {
                try {
                    _generator.generateTradeFiles(symbols, from, to, _historyLocation);
                    _tracer.log("Trade generation complete", Tracer.Level.INFO);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // A busy trade runner throws here and its message becomes the status.
            _tradeFetchRunner.run(task);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Reflects only the trade runner, independent of quote or tick work.
     */
    @EventHandler
    public final void onIsTradeHistoryFetchRunningRequest(IsStocksTradeHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksTradeHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksTradeHistoryFetchRunningResponseMessage response = IsStocksTradeHistoryFetchRunningResponseMessage.create();
        IsStocksTradeHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(_tradeFetchRunner.isRunning());
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Same cancel handling as for quotes, against the trade runner.
     */
    @EventHandler
    public final void onCancelTradeHistoryFetchRequest(CancelStocksTradeHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksTradeHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksTradeHistoryFetchResponseMessage response = CancelStocksTradeHistoryFetchResponseMessage.create();
        CancelStocksTradeHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (!_tradeFetchRunner.isRunning()) {
                throw new IllegalStateException("a trade history fetch is not currently in progress");
            }
            _tradeFetchRunner.cancel();
            _tracer.log("Trade fetch cancelled", Tracer.Level.INFO);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksTickHistoryFetch

    @EventHandler
    public final void onStartTickHistoryFetchRequest(StartStocksTickHistoryFetchRequestMessage request, Repository repository) {
        // Tick generation combines trades and quotes; the two flags can drop one kind but not
        // both, and the range has to pass both window policies.
        _tracer.log("<-- [StartStocksTickHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        String[] symbols = request.getSymbols();
        long startDateTs = request.getStartDate();
        int numDays = request.getNumDays();
        // The flags are read before validation and captured by the generation lambda below.
        boolean noTrades = request.getNoTrades();
        boolean noQuotes = request.getNoQuotes();
        StartStocksTickHistoryFetchResponseMessage response = StartStocksTickHistoryFetchResponseMessage.create();
        StartStocksTickHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (symbols == null || symbols.length == 0) {
                throw new IllegalArgumentException("no symbols specified");
            }
            for (String symbol : symbols) {
                if (!SyntheticSymbols.isSupported(symbol)) {
                    throw new IllegalArgumentException("unsupported symbol: " + symbol);
                }
            }
            validateDeployedSymbols(symbols);
            if (startDateTs <= 0) {
                throw new IllegalArgumentException("invalid start date");
            }
            if (numDays <= 0) {
                throw new IllegalArgumentException("'numDays' must be greater than 0");
            }
            // With both flags set there would be nothing to write, so the request is rejected
            // before any policy check.
            if (noTrades && noQuotes) {
                throw new IllegalArgumentException("'noTrades' and 'noQuotes' cannot both be true");
            }

            // tick combines trades + quotes: validate against both window policies
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "trades", startDateTs, numDays);
            // Both policies see the same start and day count; the trades check runs first, so its
            // message is the one reported when both would fail.
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "quotes", startDateTs, numDays);

            // Same inclusive ET date conversion as the quote and trade starts.
            LocalDate from = Instant.ofEpochMilli(startDateTs).atZone(ET_ZONE).toLocalDate();
            LocalDate to = from.plusDays(numDays - 1);

            // create and submit generation task
            GeneratorTask task = new GeneratorTask(() -> {
                try {
                    // noTrades and noQuotes are handed on, so the log holds only the kinds asked for.
                    _generator.generateTickFiles(symbols, from, to, _historyLocation, noTrades, noQuotes);
                    _tracer.log("Tick generation complete", Tracer.Level.INFO);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // A busy tick runner throws here; quote and trade runners are not consulted, so tick
            // work can overlap with them.
            _tickFetchRunner.run(task);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Reflects only the tick runner.
     */
    @EventHandler
    public final void onIsTickHistoryFetchRunningRequest(IsStocksTickHistoryFetchRunningRequestMessage request, Repository repository) {
        _tracer.log("<-- [IsStocksTickHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        IsStocksTickHistoryFetchRunningResponseMessage response = IsStocksTickHistoryFetchRunningResponseMessage.create();
        IsStocksTickHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(_tickFetchRunner.isRunning());
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Same cancel handling as for quotes, against the tick runner.
     */
    @EventHandler
    public final void onCancelTickHistoryFetchRequest(CancelStocksTickHistoryFetchRequestMessage request, Repository repository) {
        _tracer.log("<-- [CancelStocksTickHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        CancelStocksTickHistoryFetchResponseMessage response = CancelStocksTickHistoryFetchResponseMessage.create();
        CancelStocksTickHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try {
            if (!_tickFetchRunner.isRunning()) {
                throw new IllegalStateException("a tick history fetch is not currently in progress");
            }
            _tickFetchRunner.cancel();
            _tracer.log("Tick fetch cancelled", Tracer.Level.INFO);
        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// StocksHistoricalOHLC

    @EventHandler
    public final void onGetHistoricalOHLCsRequest(GetHistoricalStocksOHLCsRequestMessage request, Repository repository) {
        // Builds every candle for one symbol into a single reply. The timestamps become ET dates,
        // then the request passes the shared validator, the symbol and deployment checks and the
        // window policy, and each weekday in range is generated with its serialized candles
        // appended. Validation problems are collected as an error string, so only generation
        // failures reach the catch.
        if (_tracer.verbose) _tracer.log("<-- [GetHistoricalStocksOHLCsRequestMessage] " + request.toJsonString(), Tracer.Level.VERBOSE);

        final String symbol = request.getSymbol();
        final OHLCFrequency frequency = request.getFrequency();
        // The ms bounds select the dates and are also passed to the generator and to the
        // day-candle filter.
        final long fromTs = request.getFromAsTimestamp();  // ms since epoch UTC
        final long toTs = request.getToAsTimestamp();      // ms since epoch UTC

        // from and to stay null whenever an early error is recorded; every later step is guarded
        // by error being null, so they are never read in that case.
        String error = null;
        LocalDate from = null;
        LocalDate to = null;

        // Zero or negative timestamps count as absent.
        if (fromTs <= 0) {
            error = "'from' is required";
        } else if (toTs <= 0) {
            error = "'to' is required";
        } else {
            from = Instant.ofEpochMilli(fromTs).atZone(ET_ZONE).toLocalDate();
            to = Instant.ofEpochMilli(toTs).atZone(ET_ZONE).toLocalDate();
            // The validator requires a frequency and a non-empty symbol, and for Second and Minute
            // both timestamps must fall on the same ET date.
            error = validateGetStreamOrPublishHistoricalOHLCsRequest(frequency, symbol != null && !symbol.isEmpty(), from, to, false);
        }
        // isSupported runs only after the validator has confirmed a non-empty symbol.
        if (error == null && !SyntheticSymbols.isSupported(symbol)) {
            error = "unsupported symbol: " + symbol;
        }
        if (error == null) {
            try {
                validateDeployedSymbols(new String[]{symbol});
            } catch (IllegalArgumentException iae) {
                error = iae.getMessage();
            }
        }
        // validate against the window policy of the matching "ohlc-1<unit>" schema
        if (error == null && frequency != null) {
            // frequency is non-null whenever error is null, since the validator rejects a null
            // frequency; the extra test keeps the schema derivation from running on null.
            try {
                // The schema name uses the frequency's first letter in lowercase: with toString
                // giving the constant name, Second gives "ohlc-1s", Minute "ohlc-1m", Hour
                // "ohlc-1h" and Day "ohlc-1d", the same names the start handlers use.
                String schema = "ohlc-1" + frequency.toString().substring(0, 1).toLowerCase();
                // from is checked with a count of 1 and to with 0, the same pair that
                // validateOHLCWindowPolicy applies for publish and stream.
                HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, from, 1);
                HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, to, 0);
            } catch (IllegalArgumentException iae) {
                error = iae.getMessage();
            }
        }

        // create response
        GetHistoricalStocksOHLCsResponseMessage response = GetHistoricalStocksOHLCsResponseMessage.create();
        // The serializer is given 100 * 1024 = 102400 as its size argument.
        GetHistoricalStocksOHLCsResponseMessage.Serializer responseSerializer = response.serializer(100 * 1024);

        if (error == null) {
            try {
                // generate candles
                int count = 0;
                LocalDate date = from;
                // Walks the ET dates from from to to inclusive, one day at a time; a to earlier
                // than from yields no iterations. For second and minute requests from equals to,
                // so the loop runs once.
                while (!date.isAfter(to)) {
                    // Weekend dates produce nothing, so a second or minute request on a Saturday
                    // or Sunday returns zero candles with empty set.
                    if (date.getDayOfWeek().getValue() <= 5) { // Monday=1, Sunday=7; skip Saturday=6 and Sunday=7
                        switch (frequency) {
                            case Second -> {
                                // The generator receives the date and both ms bounds; the handler
                                // appends every candle in the list it returns.
                                List<StocksSecondOHLCMessage> candles = _generator.generateSecondOHLCs(symbol, date, fromTs, toTs);
                                for (StocksSecondOHLCMessage candle : candles) {
                                    // sync fills the candle's serialized buffer so it can be
                                    // copied into the response; dispose follows the copy, so the
                                    // candle is not touched afterwards.
                                    candle.sync();
                                    responseSerializer.candles(candle.getSerializedBuffer(), 0, candle.getSerializedBufferLength());
                                    candle.dispose();
                                    count++;
                                }
                            }
                            case Minute -> {
                                List<StocksMinuteOHLCMessage> candles = _generator.generateMinuteOHLCs(symbol, date, fromTs, toTs);
                                for (StocksMinuteOHLCMessage candle : candles) {
                                    candle.sync();
                                    responseSerializer.candles(candle.getSerializedBuffer(), 0, candle.getSerializedBufferLength());
                                    candle.dispose();
                                    count++;
                                }
                            }
                            case Hour -> {
                                List<StocksHourOHLCMessage> candles = _generator.generateHourOHLCs(symbol, date, fromTs, toTs);
                                for (StocksHourOHLCMessage candle : candles) {
                                    candle.sync();
                                    responseSerializer.candles(candle.getSerializedBuffer(), 0, candle.getSerializedBufferLength());
                                    candle.dispose();
                                    count++;
                                }
                            }
                            case Day -> {
                                // Exactly one day candle is generated per weekday, then kept only
                                // if its own timestamp lies within fromTs..toTs.
                                StocksDayOHLCMessage candle = _generator.generateDayOHLC(symbol, date);
                                long candleTs = candle.getTimestamp();
                                if (candleTs >= fromTs && candleTs <= toTs) {
                                    candle.sync();
                                    responseSerializer.candles(candle.getSerializedBuffer(), 0, candle.getSerializedBufferLength());
                                    count++;
                                }
                                // Disposed whether or not it was kept, since a filtered-out candle
                                // is not referenced again.
                                candle.dispose();
                            }
                            default -> {
                            }
                        }
                    }
                    // Advancing by calendar date in ET, with no time-of-day involved, steps
                    // cleanly across daylight-saving changes.
                    date = date.plusDays(1);
                }

                // symbol and empty are written after the candles; empty is true when no candle was
                // kept, which includes a range made only of weekend dates.
                responseSerializer.symbol(symbol);
                responseSerializer.empty(count == 0);

                // Logged at INFO for every successful request, unlike the verbose-only request log
                // above.
                _tracer.log("Returned " + count + " " + frequency + " candles for " + symbol, Tracer.Level.INFO);

            } catch (Throwable t) {
                responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
                _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
            }
        } else {
            // On a validation error only the status is written; symbol and empty stay unset.
            if (_tracer.verbose) _tracer.log("Error [" + error + "}", Tracer.Level.VERBOSE);
            responseSerializer.status(error);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Multi-symbol form: one symbolData entry per accepted symbol, each holding its candles copied
     * field by field. Unsupported or undeployed symbols are skipped without an entry or an error
     * message.
     */
    @EventHandler
    public final void onGetHistoricalOHLCsRequest2(GetHistoricalStocksOHLCsRequestMessage2 request, Repository repository) {
        if (_tracer.verbose) _tracer.log("<-- [GetHistoricalStocksOHLCsRequestMessage2] " + request.toJsonString(), Tracer.Level.VERBOSE);

        final OHLCFrequency frequency = request.getFrequency();
        // The iterator is consumed once in the loop below; the validator only asks hasNext, so a
        // request with no symbols fails as "symbol needs to be specified".
        XStringIterator symbolsIterator = request.getSymbolsIterator();
        final long fromTs = request.getFromAsTimestamp();
        final long toTs = request.getToAsTimestamp();

        String error = null;
        LocalDate from = null;
        LocalDate to = null;

        if (fromTs <= 0) {
            error = "'from' is required";
        } else if (toTs <= 0) {
            error = "'to' is required";
        } else {
            from = Instant.ofEpochMilli(fromTs).atZone(ET_ZONE).toLocalDate();
            to = Instant.ofEpochMilli(toTs).atZone(ET_ZONE).toLocalDate();
            // Same shared validation as the single-symbol request, with the first symbol's
            // presence standing in for the symbol check.
            error = validateGetStreamOrPublishHistoricalOHLCsRequest(frequency, symbolsIterator.hasNext(), from, to, false);
        }

        // create response
        GetHistoricalStocksOHLCsResponseMessage2 response = GetHistoricalStocksOHLCsResponseMessage2.create();
        // Same 100 * 1024 size argument as the single-symbol response.
        GetHistoricalStocksOHLCsResponseMessage2.Serializer responseSerializer = response.serializer(100 * 1024);

        if (error == null) {
            try {
                // generate candles
                int totalCount = 0;

                // One XString is reused for every symbol through nextInto, then converted to a
                // String for the lookups and the generator calls.
                XString symbolXString = XString.create();
                while (symbolsIterator.hasNext()) {
                    symbolsIterator.nextInto(symbolXString);
                    String symbol = symbolXString.toString();

                    // skip unsupported or out-of-deployment-set symbols
                    if (!SyntheticSymbols.isSupported(symbol)
                            || (_deployedSymbols != null && !_deployedSymbols.contains(symbol))) {
                        // Skipped symbols get no entry, so a reply can hold fewer entries than
                        // were asked for, or none at all, with no status set.
                        continue;
                    }

                    // The entry opened here is closed by done() below once its candles have been
                    // written.
                    StocksHistoricalOHLCSymbolData.Serializer symbolDataSerializer = responseSerializer.symbolData();
                    symbolDataSerializer.symbol(symbol);

                    int symbolCandleCount = 0;
                    LocalDate date = from;
                    while (!date.isAfter(to)) {
                        if (date.getDayOfWeek().getValue() <= 5) { // Monday=1, Sunday=7; skip Saturday=6 and Sunday=7
                            switch (frequency) {
                                case Second -> {
                                    List<StocksSecondOHLCMessage> candles = _generator.generateSecondOHLCs(symbol, date, fromTs, toTs);
                                    for (StocksSecondOHLCMessage candle : candles) {
                                        // Each candle's fields are copied into the entry's own
                                        // candle structure, so the candle message itself is not
                                        // serialized here.
                                        StocksOHLCFields.Serializer candleSerializer = symbolDataSerializer.candles();
                                        candleSerializer
                                                .timestamp(candle.getTimestamp())
                                                .open(candle.getOpen())
                                                .high(candle.getHigh())
                                                .low(candle.getLow())
                                                .close(candle.getClose())
                                                .volume(candle.getVolume())
                                                .count(candle.getCount())
                                                .done();
                                        symbolCandleCount++;
                                        totalCount++;
                                        // Disposing after the copy is possible because every field
                                        // has already been read out.
                                        candle.dispose();
                                    }
                                }
                                case Minute -> {
                                    List<StocksMinuteOHLCMessage> candles = _generator.generateMinuteOHLCs(symbol, date, fromTs, toTs);
                                    for (StocksMinuteOHLCMessage candle : candles) {
                                        StocksOHLCFields.Serializer candleSerializer = symbolDataSerializer.candles();
                                        candleSerializer
                                                .timestamp(candle.getTimestamp())
                                                .open(candle.getOpen())
                                                .high(candle.getHigh())
                                                .low(candle.getLow())
                                                .close(candle.getClose())
                                                .volume(candle.getVolume())
                                                .count(candle.getCount())
                                                .done();
                                        symbolCandleCount++;
                                        totalCount++;
                                        candle.dispose();
                                    }
                                }
                                case Hour -> {
                                    List<StocksHourOHLCMessage> candles = _generator.generateHourOHLCs(symbol, date, fromTs, toTs);
                                    for (StocksHourOHLCMessage candle : candles) {
                                        StocksOHLCFields.Serializer candleSerializer = symbolDataSerializer.candles();
                                        candleSerializer
                                                .timestamp(candle.getTimestamp())
                                                .open(candle.getOpen())
                                                .high(candle.getHigh())
                                                .low(candle.getLow())
                                                .close(candle.getClose())
                                                .volume(candle.getVolume())
                                                .count(candle.getCount())
                                                .done();
                                        symbolCandleCount++;
                                        totalCount++;
                                        candle.dispose();
                                    }
                                }
                                case Day -> {
                                    StocksDayOHLCMessage candle = _generator.generateDayOHLC(symbol, date);
                                    long candleTs = candle.getTimestamp();
                                    // Same timestamp filter as in the single-symbol handler; the
                                    // day candle is disposed whether or not it was kept.
                                    if (candleTs >= fromTs && candleTs <= toTs) {
                                        StocksOHLCFields.Serializer candleSerializer = symbolDataSerializer.candles();
                                        candleSerializer
                                                .timestamp(candle.getTimestamp())
                                                .open(candle.getOpen())
                                                .high(candle.getHigh())
                                                .low(candle.getLow())
                                                .close(candle.getClose())
                                                .volume(candle.getVolume())
                                                .count(candle.getCount())
                                                .done();
                                        symbolCandleCount++;
                                        totalCount++;
                                    }
                                    candle.dispose();
                                }
                                default -> {
                                }
                            }
                        }
                        date = date.plusDays(1);
                    }

                    // empty marks a symbol with no candles, such as one whose whole range fell on
                    // weekends.
                    symbolDataSerializer.empty(symbolCandleCount == 0);
                    symbolDataSerializer.done();
                }

                // totalCount sums over every accepted symbol.
                _tracer.log("Returned " + totalCount + " " + frequency + " candles", Tracer.Level.INFO);

            } catch (Throwable t) {
                responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
                _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
            }
        }
        // Set only by a validation failure; a generation failure has already written its status in
        // the catch above.
        if (error != null) {
            if (_tracer.verbose) _tracer.log("Error [" + error + "}", Tracer.Level.VERBOSE);
            responseSerializer.status(error);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Shared check for the get, publish and stream requests; returns the first error text or null.
     * A missing frequency is reported before a missing symbol; second and minute need from and to
     * on the same ET date, while hour and day accept any span.
     */
    private final String validateGetStreamOrPublishHistoricalOHLCsRequest(OHLCFrequency frequency, boolean hasSymbol, LocalDate from, LocalDate to, boolean symbolCanBeAbsent) {
        // validate request
        String error = null;
        // symbolCanBeAbsent lets a caller accept a missing symbol; every call in this class passes
        // false.
        if (frequency == null || (!symbolCanBeAbsent && !hasSymbol)) {
            // one or more mandatory parameters are missing
            if (frequency == null) {
                error = "frequency needs to be specified";
            } else {
                error = "symbol needs to be specified";
            }
        } else {
            switch (frequency) {
                case Second, Minute -> {
                    // second/minute frequencies only support single-day requests
                    if (!from.equals(to)) {
                        // For example 23:59 and 00:01 ET on consecutive days give two dates and
                        // fail, while two times on one ET date pass even when they straddle
                        // midnight UTC.
                        error = "from and to cannot span across days for second and minute frequencies";
                    }
                }
                // No span or ordering is checked here; range limits come from the window policy,
                // and a to before from just produces no dates in the callers' loops.
                case Hour, Day -> {
                    // hour/day frequencies support multi-day requests
                }
                // Reached by any frequency constant other than the four handled above.
                default -> error = "unsupported frequency '" + frequency + "'";
            }
        }
        return error;
    }

    /**
     * Returns null when from and to pass the window policy of the frequency's "ohlc-1<unit>"
     * schema, checked as the get request checks them, otherwise the policy's error.
     */
    private final String validateOHLCWindowPolicy(OHLCFrequency frequency, LocalDate from, LocalDate to) {
        try {
            // Same derivation as in the get handler, for example Hour gives "ohlc-1h".
            String schema = "ohlc-1" + frequency.toString().substring(0, 1).toLowerCase();
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, from, 1);
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, to, 0);
            return null;
        } catch (IllegalArgumentException iae) {
            return iae.getMessage();
        }
    }

    ////////////////////////////////////////////////////////////////////////// PublishStocksHistoricalOHLC

    @EventHandler
    public final void onPublishHistoricalOHLCsRequest(PublishHistoricalStocksOHLCsRequestMessage request, Repository repository) {
        // Same validation chain as the single-symbol get, ending with the window policy helper.
        // Instead of packing candles into the reply, it sends each one as its own message and
        // replies with how many were sent.
        if (_tracer.verbose) _tracer.log("<-- [PublishHistoricalStocksOHLCsRequestMessage] " + request.toJsonString(), Tracer.Level.VERBOSE);

        // extract parameters
        final OHLCFrequency frequency = request.getFrequency();
        final String symbol = request.getSymbol();
        final long fromTs = request.getFromAsTimestamp();  // ms since epoch UTC
        final long toTs = request.getToAsTimestamp();      // ms since epoch UTC

        // convert to LocalDate for internal processing
        LocalDate from = Instant.ofEpochMilli(fromTs).atZone(ET_ZONE).toLocalDate();
        // The dates are derived before the timestamp checks; Instant.ofEpochMilli does not throw
        // for zero or negative values, so this conversion cannot pre-empt those checks.
        LocalDate to = Instant.ofEpochMilli(toTs).atZone(ET_ZONE).toLocalDate();

        // validate request: as in the get request, a from or to of zero or less counts as absent
        String error;
        // As in the get request, the checks that follow run only while error is still null.
        if (fromTs <= 0) {
            error = "'from' is required";
        } else if (toTs <= 0) {
            error = "'to' is required";
        } else {
            error = validateGetStreamOrPublishHistoricalOHLCsRequest(frequency, symbol != null && !symbol.isEmpty(), from, to, false);
        }
        if (error == null && !SyntheticSymbols.isSupported(symbol)) {
            error = "unsupported symbol: " + symbol;
        }
        if (error == null) {
            try {
                validateDeployedSymbols(new String[]{symbol});
            } catch (IllegalArgumentException iae) {
                error = iae.getMessage();
            }
        }
        if (error == null) {
            // Runs last, so its message is reported only when every earlier check passed.
            error = validateOHLCWindowPolicy(frequency, from, to);
        }

        // create response
        PublishHistoricalStocksOHLCsResponseMessage response = PublishHistoricalStocksOHLCsResponseMessage.create();
        PublishHistoricalStocksOHLCsResponseMessage.Serializer responseSerializer = response.serializer();

        if (error == null) {
            try {
                // generate and publish candles (from/to already in ET dates)
                int count = 0;
                // Same inclusive weekday walk over ET dates as in the get handler.
                LocalDate date = from;
                while (!date.isAfter(to)) {
                    if (date.getDayOfWeek().getValue() <= 5) {  // Monday=1, Sunday=7; skip Saturday=6 and Sunday=7
                        switch (frequency) {
                            case Second -> {
                                List<StocksSecondOHLCMessage> candles = _generator.generateSecondOHLCs(symbol, date, fromTs, toTs);
                                for (StocksSecondOHLCMessage candle : candles) {
                                    // Candles go out through sendMessage as they are produced; if
                                    // a failure occurs partway, the candles already sent stay sent
                                    // and the count is never written.
                                    _messageSender.sendMessage(candle);
                                    count++;
                                }
                            }
                            case Minute -> {
                                List<StocksMinuteOHLCMessage> candles = _generator.generateMinuteOHLCs(symbol, date, fromTs, toTs);
                                for (StocksMinuteOHLCMessage candle : candles) {
                                    _messageSender.sendMessage(candle);
                                    count++;
                                }
                            }
                            case Hour -> {
                                List<StocksHourOHLCMessage> candles = _generator.generateHourOHLCs(symbol, date, fromTs, toTs);
                                for (StocksHourOHLCMessage candle : candles) {
                                    _messageSender.sendMessage(candle);
                                    count++;
                                }
                            }
                            case Day -> {
                                StocksDayOHLCMessage candle = _generator.generateDayOHLC(symbol, date);
                                long candleTs = candle.getTimestamp();
                                // Day candles outside fromTs..toTs are neither sent nor counted.
                                if (candleTs >= fromTs && candleTs <= toTs) {
                                    _messageSender.sendMessage(candle);
                                    count++;
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    date = date.plusDays(1);
                }

                // Written only after the loop completes, so a non-zero count means every generated
                // candle was sent.
                responseSerializer.count(count);
                _tracer.log("Published " + count + " " + frequency + " candles for " + symbol, Tracer.Level.INFO);

            } catch (Throwable t) {
                responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
                _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
            }
        } else {
            if (_tracer.verbose) _tracer.log("Error [" + error + "]", Tracer.Level.VERBOSE);
            responseSerializer.status(error);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// OpenHistoricalStocksOHLCStream

    @EventHandler
    public final void onOpenHistoricalOHLCStreamRequest(OpenHistoricalStocksOHLCStreamRequestMessage request, Repository repository) {
        // Validates like publish, then takes the next stream id from the Repository and hands the
        // stream to a free streamer. The reply carries the id, the streamer's connection
        // descriptor and the start expiry time; the streamer produces the candles, not this
        // handler.
        if (_tracer.verbose) _tracer.log("<-- [OpenHistoricalStocksOHLCStreamRequestMessage] " + request.toJsonString(), Tracer.Level.VERBOSE);

        final String symbol = request.getSymbol();
        final OHLCFrequency frequency = request.getFrequency();
        final long fromTs = request.getFromAsTimestamp();  // ms since epoch UTC
        final long toTs = request.getToAsTimestamp();      // ms since epoch UTC

        // convert to LocalDate for internal processing
        LocalDate from = Instant.ofEpochMilli(fromTs).atZone(ET_ZONE).toLocalDate();
        // Converted before validation as in publish; the same non-positive checks follow.
        LocalDate to = Instant.ofEpochMilli(toTs).atZone(ET_ZONE).toLocalDate();

        // validate request: as in the get request, a from or to of zero or less counts as absent
        String error;
        // Same order of checks as publish: timestamps, shared validator, supported symbol,
        // deployed symbol, window policy.
        if (fromTs <= 0) {
            error = "'from' is required";
        } else if (toTs <= 0) {
            error = "'to' is required";
        } else {
            error = validateGetStreamOrPublishHistoricalOHLCsRequest(frequency, symbol != null && !symbol.isEmpty(), from, to, false);
        }
        if (error == null && !SyntheticSymbols.isSupported(symbol)) {
            error = "unsupported symbol: " + symbol;
        }
        if (error == null) {
            try {
                validateDeployedSymbols(new String[]{symbol});
            } catch (IllegalArgumentException iae) {
                error = iae.getMessage();
            }
        }
        if (error == null) {
            error = validateOHLCWindowPolicy(frequency, from, to);
        }

        // create response
        OpenHistoricalStocksOHLCStreamResponseMessage response = OpenHistoricalStocksOHLCStreamResponseMessage.create();
        OpenHistoricalStocksOHLCStreamResponseMessage.Serializer responseSerializer = response.serializer();

        if (error == null) {
            try {
                // create stream using repository-persisted sequence
                long streamId = repository.getNextStreamId();
                // The counter advances before activation, so a failed activation still consumes
                // the id: with next id 7 the stream gets 7 and 8 is stored whether or not a
                // streamer is found.
                repository.setNextStreamId(streamId + 1);

                // activate a streamer
                XString symbolXString = XString.create(symbol);
                // The request's own ms bounds and the configured default expiry are passed; a null
                // result means no streamer accepted the stream.
                Streamer streamer = _streamers.activate(streamId, symbolXString, frequency, fromTs, toTs, _streamers.defaultRunExpiryTime());

                if (streamer != null) {
                    responseSerializer.streamId(streamId);
                    responseSerializer.streamConnectionDescriptor(streamer.connectionDescriptor());
                    // The expiry in the reply is the same default that was passed to activate.
                    responseSerializer.startExpiryTime(_streamers.defaultRunExpiryTime());
                    _tracer.log("Opened stream " + streamId + " for " + symbol + " (frequency=" + frequency + ")", Tracer.Level.INFO);
                } else {
                    // Thrown into the catch below so the status carries the message; the consumed
                    // stream id is not returned.
                    throw new IllegalStateException("no streamers available");
                }

            } catch (Throwable t) {
                responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
                _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
            }
        } else {
            if (_tracer.verbose) _tracer.log("Error [" + error + "]", Tracer.Level.VERBOSE);
            responseSerializer.status(error);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// GetTopGainerStocks

    private final double _topGainerGainThreshold = Config.getValue("belrolin.synthetic.history.topGainerGainThreshold", 1.00);

    /**
     * Returns generated top gainers for one ET date. The requested gain threshold is raised to the
     * configured minimum, 1.00 unless configured, so a request for 0.5 uses 1.0 while 2.5 is kept;
     * maxCount is passed to the generator as given.
     */
    @EventHandler
    public final void onGetTopGainersRequest(GetTopGainerStocksRequestMessage request, Repository repository) {
        if (_tracer.verbose) _tracer.log("<-- [GetTopGainerStocksRequestMessage] " + request.toJsonString(), Tracer.Level.VERBOSE);

        final long dateTs = request.getDateAsTimestamp();
        double gainThreshold = request.getGainThreshold();
        final int maxCount = request.getMaxCount();

        // create response
        GetTopGainerStocksResponseMessage response = GetTopGainerStocksResponseMessage.create();
        // The serializer is given 10 * 1024 = 10240 as its size argument.
        GetTopGainerStocksResponseMessage.Serializer responseSerializer = response.serializer(10 * 1024);

        try {
            // A zero or negative date timestamp counts as absent and becomes the reply status.
            if (dateTs <= 0) {
                throw new IllegalArgumentException("date needs to be specified");
            }

            // The threshold only moves upward; it is never lowered to the minimum.
            if (gainThreshold < _topGainerGainThreshold) {
                gainThreshold = _topGainerGainThreshold;
                if (_tracer.verbose) _tracer.log("Requested gain threshold too low, using minimum threshold of " + gainThreshold, Tracer.Level.VERBOSE);
            }

            // convert timestamp to LocalDate in ET
            LocalDate date = Instant.ofEpochMilli(dateTs).atZone(ET_ZONE).toLocalDate();

            // generate top gainers
            List<SymbolDayGain> gainers = _generator.generateTopGainers(date, gainThreshold, maxCount);

            // serialize results
            for (SymbolDayGain gainer : gainers) {
                // Each gainer is synced, its buffer copied into the reply and then disposed, in
                // the order the generator returned them.
                gainer.sync();
                responseSerializer.topGainers(gainer.getSerializedBuffer(), 0, gainer.getSerializedBufferLength());
                gainer.dispose();
            }

            // The count logged is the size of the generated list, every entry of which was
            // serialized.
            _tracer.log("Returned " + gainers.size() + " top gainers for " + date, Tracer.Level.INFO);

        } catch (Throwable t) {
            responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    ////////////////////////////////////////////////////////////////////////// GetLastRunEODState

    @EventHandler
    public final void onGetLastRunEODStateRequest(GetLastRunEODStateRequestMessage request, Repository repository) {
        // Reports the last EOD state kept in the Repository; a state that was never set reads as
        // null and is reported as NotRun, the same value the clear-store request writes.
        _tracer.log("<-- [GetLastRunEODStateRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        GetLastRunEODStateResponseMessage response = GetLastRunEODStateResponseMessage.create();
        GetLastRunEODStateResponseMessage.Serializer responseSerializer = response.serializer();
        EODState state = repository.getLastEODState();
        if (state == null) {
            state = EODState.NotRun;
        }
        responseSerializer.state(state);
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

}
