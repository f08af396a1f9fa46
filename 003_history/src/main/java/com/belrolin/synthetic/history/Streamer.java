/*
 * Serves one historical OHLC stream at a time over a server-side message bus binding, driven by a
 * state machine that runs on this object's own dispatcher thread. The startup, activate,
 * deactivate and shutdown methods, and start requests that arrive through onEvent and go, each
 * hand an action to the dispatcher through the executor, and every action ends up in stateMachine.
 * Activate stores a RunContext and arms an expiry alarm. A start request with the matching stream
 * id cancels that alarm, then sends a start message, the generated candles and an end message
 * carrying the candle count, and then deactivates. By default, deactivation clears the context,
 * notifies the sink and rebuilds the binding, so the streamer returns to Started and is ready for
 * the next stream.
 */
package com.belrolin.synthetic.history;

import com.belrolin.roe.HistoricalOHLCStreamEndMessage;
import com.belrolin.roe.HistoricalOHLCStreamErrorMessage;
import com.belrolin.roe.HistoricalOHLCStreamStartMessage;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.StartHistoricalStocksOHLCStreamRequestMessage;
import com.belrolin.roe.StocksDayOHLCMessage;
import com.belrolin.roe.StocksHourOHLCMessage;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.roe.StocksSecondOHLCMessage;
import com.neeve.emx.EmxActionExecutor;
import com.neeve.emx.EmxFactory;
import com.neeve.emx.IEmxAction;
import com.neeve.emx.IEmxAlarmEvent;
import com.neeve.emx.IEmxDispatcher;
import com.neeve.emx.IEmxEvent;
import com.neeve.emx.IEmxEventHandler;
import com.neeve.event.Event;
import com.neeve.event.IEventHandler;
import com.neeve.lang.XString;
import com.neeve.sma.MessageBusBinding;
import com.neeve.sma.MessageBusBindingFactory;
import com.neeve.sma.MessageBusDescriptor;
import com.neeve.sma.MessageChannel;
import com.neeve.sma.MessageChannelDescriptor;
import com.neeve.sma.MessageView;
import com.neeve.sma.SmaException;
import com.neeve.sma.event.MessageEvent;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlGovernor;
import com.neeve.util.UtlThrowable;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * Runs the dispatcher loop in its own thread. The constructor starts the thread at once, so the
 * public methods only queue actions for that loop.
 */
final class Streamer extends Thread implements IEventHandler {
    private static final String STREAM_CHANNEL_NAME = "default";
    private static final short STREAM_CHANNEL_ID = 1;


    /**
     * Initialized has no binding. Started has a started binding but no stream. Active holds a
     * RunContext and waits for its start request. Running is sending data. Stopped makes run leave
     * its loop and close the dispatcher.
     */
    private static enum State {
        Initialized,
        Started,
        Active,
        Running,
        Failed,
        Stopped,
    }

    /**
     * Each value is one input to stateMachine. Reboot is raised only inside stateMachine, after an
     * active or running stream is deactivated.
     */
    private static enum Action {
        Startup,
        Activate,
        RunExpiry,
        Run,
        Deactivate,
        Reboot,
        Shutdown,
    }

    // New York timezone for market hours
    private static final ZoneId ET_ZONE = ZoneId.of("America/New_York");

    private final String _name;
    private final int _id;
    private final Tracer _tracer;
    private final String _tracePrefix;
    private final String _connectionDescriptor;
    /**
     * Called on each deactivation of an active or running stream, before any reboot.
     */
    private final DeactivateNotifySink _deactivateNotifySink;


    private final HistoricalDataGenerator _generator;

    private final IEmxDispatcher _dispatcher;
    private final StartupAction _startupAction;
    private final ActivateAction _activateAction;
    private final RunExpiryAlarmEventHandler _runExpiryAlarmEventHandler;
    private final RunAction _runAction;
    private final DeactivateAction _deactivateAction;
    private final ShutdownAction _shutdownAction;
    private final EmxActionExecutor<Object, Object> _executor;
    private final Sender _sender;

    /**
     * Replaced on every Startup, because Reboot closes the old binding and builds a new one.
     */
    private MessageBusBinding _binding;
    /**
     * The single stream channel that receives the start, data, end and error messages.
     */
    private MessageChannel _channel;
    /**
     * Non-null only in Active and Running; Deactivate closes it and sets it back to null.
     */
    private RunContext _runContext;
    private State _state;

    interface DeactivateNotifySink {
        void onDeactivate(Streamer streamer);
    }

    /**
     * Holds the parameters of one stream from activation to deactivation, together with the alarm
     * that expires it.
     */
    private final class RunContext {
        final long streamId;
        final XString symbol;
        final OHLCFrequency frequency;
        final long from;
        final long to;
        final int runExpiry;
        /**
         * Set by startRunExpiryTimer so that cancelRunExpiryTimer can unschedule the same alarm
         * event.
         */
        IEmxAlarmEvent runExpiryAlarmEvent;

        RunContext(long streamId, XString symbol, OHLCFrequency frequency, long from, long to, int runExpiry) {
            this.streamId = streamId;
            // The symbol is held in a new XString, not the caller's instance, and close clears it
            // when the stream ends.
            this.symbol = XString.create();
            this.symbol.setValue(symbol);
            this.frequency = frequency;
            this.from = from;
            this.to = to;
            this.runExpiry = runExpiry;
        }

        void close() {
            if (symbol != null)
                symbol.clear(true);
        }

        @Override
        public final String toString() {
            return "[streamId=" + streamId
                    + ", symbol=" + symbol
                    + ", frequency=" + frequency
                    + ", from=" + from
                    + ", to=" + to
                    + "]";
        }
    }

    /**
     * Each action class forwards a single Action to stateMachine, so the transition runs through
     * the dispatcher and not directly on the caller's thread.
     */
    private final class StartupAction implements IEmxAction<Object, Object> {
        @Override public final Object execute(IEmxDispatcher dispatcher, Object object) throws Exception {
            return stateMachine(Action.Startup, object);
        }
    }

    private final class ActivateAction implements IEmxAction<Object, Object> {
        @Override public final Object execute(IEmxDispatcher dispatcher, Object object) throws Exception {
            return stateMachine(Action.Activate, object);
        }
    }

    /**
     * Fires when an activated stream gets no start request before runExpiry, and deactivates the
     * stream. onEvent cannot throw, so failures are logged here.
     */
    private final class RunExpiryAlarmEventHandler implements IEmxEventHandler {
        @Override public final boolean onEvent(IEmxDispatcher dispatcher, IEmxEvent event) {
            try {
                stateMachine(Action.RunExpiry, null);
            } catch (Throwable e) {
                _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
            }
            return false;
        }
    }

    private final class RunAction implements IEmxAction<Object, Object> {
        @Override public final Object execute(IEmxDispatcher dispatcher, Object object) throws Exception {
            return stateMachine(Action.Run, object);
        }
    }

    private final class DeactivateAction implements IEmxAction<Object, Object> {
        @Override public final Object execute(IEmxDispatcher dispatcher, Object object) throws Exception {
            return stateMachine(Action.Deactivate, object);
        }
    }

    private final class ShutdownAction implements IEmxAction<Object, Object> {
        @Override public final Object execute(IEmxDispatcher dispatcher, Object object) throws Exception {
            return stateMachine(Action.Shutdown, object);
        }
    }

    private final class Sender {
        /**
         * Rebuilt on every run; null means messages are sent without pacing.
         */
        private UtlGovernor _governor;

        final int run(int rate) {
            // A positive rate builds a UtlGovernor that sendMessage blocks on after each send. A
            // rate of 0 or below sends as fast as the channel allows.
            _governor = rate > 0 ? new UtlGovernor(rate) : null;
            try {
                _tracer.log(_tracePrefix + "Running the streamer (rate=" + rate + ")...", Tracer.Level.INFO);
                int count = generateAndSend();
                _tracer.log(_tracePrefix + "Stream complete (count=" + count + ")", Tracer.Level.INFO);
                return count;
            } catch (Throwable e) {
                _tracer.log(_tracePrefix + UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
                // On any failure the method returns -1, and the caller still sends that value as
                // the count in the end message.
                return -1;
            }
        }

        private final int generateAndSend() throws Exception {
            int count = 0;
            String symbol = _runContext.symbol.toString();
            long fromTs = _runContext.from;
            long toTs = _runContext.to;

            // Convert timestamps to LocalDate range
            LocalDate from = Instant.ofEpochMilli(fromTs).atZone(ET_ZONE).toLocalDate();
            LocalDate to = Instant.ofEpochMilli(toTs).atZone(ET_ZONE).toLocalDate();

            // The loop includes both end dates. A range from a Friday to the following Monday
            // visits four dates, but only Friday and Monday produce candles.
            for (LocalDate date = from; !date.isAfter(to); date = date.plusDays(1)) {
                // Check if weekday (Monday=1 to Friday=5)
                if (date.getDayOfWeek().getValue() > 5) continue;

                switch (_runContext.frequency) {
                    case Second:
                        {
                            // For intraday frequencies the generator gets the date together with
                            // the raw fromTs and toTs, and every candle it returns is sent.
                            List<StocksSecondOHLCMessage> candles = _generator.generateSecondOHLCs(symbol, date, fromTs, toTs);
                            for (StocksSecondOHLCMessage candle : candles) {
                                sendMessage(candle);
                                count++;
                            }
                        }
                        break;
                    case Minute:
                        {
                            List<StocksMinuteOHLCMessage> candles = _generator.generateMinuteOHLCs(symbol, date, fromTs, toTs);
                            for (StocksMinuteOHLCMessage candle : candles) {
                                sendMessage(candle);
                                count++;
                            }
                        }
                        break;
                    case Hour:
                        {
                            List<StocksHourOHLCMessage> candles = _generator.generateHourOHLCs(symbol, date, fromTs, toTs);
                            for (StocksHourOHLCMessage candle : candles) {
                                sendMessage(candle);
                                count++;
                            }
                        }
                        break;
                    case Day:
                        {
                            StocksDayOHLCMessage candle = _generator.generateDayOHLC(symbol, date);
                            // A day yields only one candle, and it is sent only if its timestamp
                            // lies within [fromTs, toTs] inclusive. Otherwise the date adds
                            // nothing to the count.
                            long candleTs = candle.getTimestamp();
                            if (candleTs >= fromTs && candleTs <= toTs) {
                                sendMessage(candle);
                                count++;
                            }
                        }
                        break;
                }
            }
            return count;
        }

        private final void sendMessage(MessageView message) throws Exception {
            // The governor blocks after the send, so the first message goes out at once and each
            // later one waits for its turn.
            _channel.sendMessage(message, 24);
            if (_governor != null)
                _governor.blockToNext();
        }
    }

    /**
     * Appends the server flag to the stored connection descriptor, so this side of the bus is
     * created as the server.
     */
    private final String serverified(String connectionDescriptor) {
        return _connectionDescriptor + "&server=true";
    }

    /**
     * Builds a bus named after this streamer with one best-effort channel, and registers this
     * object as its event handler so inbound requests reach onEvent.
     */
    private final MessageBusBinding createServerBinding() throws SmaException {
        MessageBusDescriptor busDescriptor = MessageBusDescriptor.create(_name);
        busDescriptor.setProviderConfig(serverified(_connectionDescriptor));

        MessageChannelDescriptor channelDescriptor = MessageChannelDescriptor.create(STREAM_CHANNEL_NAME, busDescriptor);
        channelDescriptor.setChannelId(STREAM_CHANNEL_ID);
        channelDescriptor.setChannelQos(MessageChannel.Qos.BestEffort);
        busDescriptor.addChannel(channelDescriptor);

        MessageBusBinding binding = MessageBusBindingFactory.getInstance()
                .createBinding(_name, busDescriptor, this);
        // The channel is joined right after the binding is created, before Startup calls start.
        binding.getMessageChannel(STREAM_CHANNEL_NAME).join(0);

        return binding;
    }

    private final void startRunExpiryTimer(int runExpiryTime) {
        _dispatcher.schedAlarmEv(
            _runContext.runExpiryAlarmEvent = EmxFactory.getInstance().createAlarmEvent(
                EmxFactory.EmxImpl.DEFAULT, _runExpiryAlarmEventHandler, runExpiryTime));
    }

    private final void cancelRunExpiryTimer() {
        _dispatcher.unschedAlarmEv(_runContext.runExpiryAlarmEvent);
    }

    /**
     * Returns false after a failed send. sendStreamError has already deactivated the stream by
     * then, so Run skips the data and end messages.
     */
    private final boolean sendStreamStart() throws Exception {
        try {
            HistoricalOHLCStreamStartMessage message = HistoricalOHLCStreamStartMessage.create();
            try {
                HistoricalOHLCStreamStartMessage.Serializer serializer = message.serializer();
                serializer.streamId(_runContext.streamId)
                    .done();
                _channel.sendMessage(message, 24);
            } finally {
                // The message is disposed after the send whether or not the send succeeded.
                message.dispose();
            }
            return true;
        } catch (Throwable e) {
            sendStreamError("internal error (stream start send failed [" + e.toString() + "])");
            return false;
        }
    }

    private final int sendStreamData(int rate) {
        return _sender.run(rate);
    }

    /**
     * Called with the Sender's count, which is -1 when generation failed. If the send fails,
     * sendStreamError is called, and it deactivates the stream.
     */
    private final void sendStreamEnd(int count) throws Exception {
        try {
            HistoricalOHLCStreamEndMessage message = HistoricalOHLCStreamEndMessage.create();
            try {
                HistoricalOHLCStreamEndMessage.Serializer serializer = message.serializer();
                serializer.streamId(_runContext.streamId)
                    .count(count)
                    .done();
                _channel.sendMessage(message, 24);
            } finally {
                message.dispose();
            }
        } catch (Throwable e) {
            sendStreamError("internal error (stream end send failed [" + e.toString() + "])");
        }
    }

    /**
     * Sends the error with stream id -1 when there is no context. The finally block always
     * deactivates, even when the error message itself could not be sent.
     */
    private final void sendStreamError(String errorMsg) throws Exception {
        try {
            HistoricalOHLCStreamErrorMessage message = HistoricalOHLCStreamErrorMessage.create();
            try {
                HistoricalOHLCStreamErrorMessage.Serializer serializer = message.serializer();
                serializer.streamId(_runContext != null ? _runContext.streamId : -1)
                    .error(errorMsg)
                    .done();
                _channel.sendMessage(message, 24);
            } finally {
                message.dispose();
            }
        } catch (Throwable e) {
            _tracer.log(_tracePrefix + "internal error (send stream error failed [" + e.toString() + "])", Tracer.Level.WARNING);
        } finally {
            stateMachine(Action.Deactivate, null);
        }
    }

    private final String invalidStreamStateErrorMsg(Streamer.State exp) {
        return "invalid stream state [exp=" + exp + ", actual=" + _state + "]";
    }

    /**
     * Every transition goes through here. Nested calls such as Deactivate followed by Reboot and
     * then Startup recurse, so _state is set before each nested call relies on it.
     */
    private final Object stateMachine(Action action, Object object) throws Exception {
        if (_tracer.verbose)
            _tracer.log(_tracePrefix + "<-- [Action=" + action + ", Object={" + object + "}]", Tracer.Level.VERBOSE);

        switch (action) {
            case Startup: {
                switch (_state) {
                    case Initialized: {
                        // The new binding and its channel replace the old ones before start is
                        // called, and only then does the state become Started.
                        _channel = (_binding = createServerBinding()).getMessageChannel(STREAM_CHANNEL_NAME);
                        _binding.start();
                        _state = State.Started;
                    } break;
                    default: throw new IllegalStateException(invalidStreamStateErrorMsg(State.Initialized));
                }
            } break;
            case Activate: {
                switch (_state) {
                    case Started: {
                        // The RunContext comes from activate. The expiry alarm is armed before the
                        // state becomes Active.
                        _runContext = (RunContext) object;
                        startRunExpiryTimer(_runContext.runExpiry);
                        _state = State.Active;
                    } break;
                    default: throw new IllegalStateException(invalidStreamStateErrorMsg(State.Started));
                }
            } break;
            case RunExpiry: {
                // Expiry deactivates in any state: it does nothing when no stream is active, and
                // it reboots after an active stream.
                stateMachine(Action.Deactivate, null);
            } break;
            case Run: {
                StartHistoricalStocksOHLCStreamRequestMessage message = (StartHistoricalStocksOHLCStreamRequestMessage)object;
                try {
                    switch (_state) {
                        // The stream was never activated or has already expired. The error path
                        // deactivates, which is a no-op in Started.
                        case Started: sendStreamError(
                            invalidStreamStateErrorMsg(State.Active) + " (did maximum time between stream open and start lapse?)");
                            break;
                        case Active: {
                            // A start request for another stream id gets an error, and that error
                            // deactivates the current stream.
                            if (message.getStreamId() == _runContext.streamId) {
                                _state = State.Running;
                                // Moving to Running and cancelling the alarm before streaming
                                // keeps the expiry from deactivating the stream while data is
                                // being sent.
                                cancelRunExpiryTimer();
                                if (sendStreamStart())
                                    sendStreamEnd(sendStreamData(message.getRate()));
                                // When an error path has already deactivated the stream, this call
                                // finds Started and does nothing.
                                stateMachine(Action.Deactivate, null);
                            } else sendStreamError("invalid stream id [exp=" + _runContext.streamId
                                + ", actual=" + message.getStreamId() + "]");
                        } break;
                        // A second start request that arrives while streaming is ignored, apart
                        // from disposing it.
                        case Running: break;
                        default: sendStreamError(invalidStreamStateErrorMsg(State.Active));
                    }
                } finally {
                    // Disposes the copy made in go, whichever branch ran.
                    message.dispose();
                }
            } break;
            case Deactivate: {
                switch (_state) {
                    // Deactivating while no stream is active is a no-op: before any stream was
                    // activated, or again after an error path has already deactivated.
                    case Initialized:
                    case Started: break;
                    case Active:
                    case Running: {
                        // Only an active or running stream is torn down. A null argument or
                        // Boolean true then reboots, while Boolean false leaves the binding in
                        // Started.
                        _runContext.close();
                        _runContext = null;
                        _deactivateNotifySink.onDeactivate(this);
                        _state = State.Started;
                        // Reboot unless explicitly told not to
                        if (object == null || (object instanceof Boolean && (Boolean)object))
                            stateMachine(Action.Reboot, null);
                    } break;
                    default: throw new IllegalStateException(invalidStreamStateErrorMsg(State.Active));
                }
            } break;
            case Reboot: {
                switch (_state) {
                    case Started: {
                        // Closes the current binding, drops to Initialized and runs Startup again,
                        // which builds a fresh binding.
                        _binding.close();
                        _state = State.Initialized;
                        stateMachine(Action.Startup, null);
                    } break;
                    default: break;
                }
            } break;
            // Shutdown from Initialized or Stopped falls through and does nothing.
            case Shutdown: {
                switch (_state) {
                    case Started: {
                        _binding.close();
                        _state = State.Stopped;
                    } break;
                    case Active:
                    case Running: {
                        // Deactivating with false skips the reboot and leaves the state at
                        // Started, so the nested Shutdown closes the binding and sets Stopped.
                        stateMachine(Action.Deactivate, false);
                        stateMachine(Action.Shutdown, null);
                    } break;
                }
            } break;
            default: throw new IllegalArgumentException("unknown action '" + action + "'");
        }
        return null;
    }

    Streamer(int id, String connectionDescriptor, DeactivateNotifySink deactivateNotifySink, 
             HistoricalDataGenerator generator, Tracer tracer) throws Exception {
        // As a daemon thread, the streamer does not keep the JVM running.
        setDaemon(true); // force daemon
        _name = "synthetic-history-streamer-server" + id;
        _id = id;
        _connectionDescriptor = connectionDescriptor;
        _deactivateNotifySink = deactivateNotifySink;
        _generator = generator;
        _tracer = tracer;
        _tracePrefix = "[Streamer " + _id + "] ";
        // The dispatcher is created here, but the run thread takes ownership of it.
        _dispatcher = EmxFactory.getInstance().createDispatcher(
            EmxFactory.EmxImpl.DEFAULT, _name, IEmxDispatcher.Params.create(false, true));
        _startupAction = new StartupAction();
        _activateAction = new ActivateAction();
        _runExpiryAlarmEventHandler = new RunExpiryAlarmEventHandler();
        _runAction = new RunAction();
        _deactivateAction = new DeactivateAction();
        _shutdownAction = new ShutdownAction();
        _executor = new EmxActionExecutor<Object, Object>();
        _sender = new Sender();
        // The state is set before start, so run sees Initialized when it first checks the loop
        // condition.
        _state = State.Initialized;
        // Starting the thread is the last step, after every field the dispatcher loop uses has
        // been set.
        this.start();
    }

    final int id() {
        return _id;
    }

    final String connectionDescriptor() {
        return _connectionDescriptor;
    }

    final void startup() throws Throwable {
        // Must be called before activate, which fails unless the state is Started.
        _executor.invoke(_dispatcher, _startupAction, null, 1);
    }

    final void activate(long streamId, XString symbol, OHLCFrequency frequency, long from, long to, int runExpiry) throws Exception {
        _executor.invoke(_dispatcher, _activateAction, new RunContext(streamId, symbol, frequency, from, to, runExpiry), 1);
    }

    final void go(MessageView message) throws Exception {
        // The request is copied before it is queued, and Run disposes that copy once the stream
        // has been handled.
        _executor.invoke(_dispatcher, _runAction, ((StartHistoricalStocksOHLCStreamRequestMessage)message).copy(), 0);
    }

    final void deactivate() throws Exception {
        _executor.invoke(_dispatcher, _deactivateAction, null, 1);
    }

    final void shutdown() throws Exception {
        _executor.invoke(_dispatcher, _shutdownAction, null, 1);
    }

    /**
     * Takes ownership of the dispatcher, then re-enters dispatcher.run after each return or logged
     * error until the state becomes Stopped, and finally closes the dispatcher.
     */
    @Override public final void run() {
        _dispatcher.setOwner();
        while (_state != State.Stopped) {
            try {
                _dispatcher.run(-1);
            } catch (Throwable e) {
                _tracer.log(_tracePrefix + UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
            }
        }
        try {
            _dispatcher.close(true);
        } catch (Throwable e) {
            _tracer.log(_tracePrefix + UtlThrowable.prepareStackTrace(e), Tracer.Level.WARNING);
        }
    }

    /**
     * Only the message type handled below starts a stream; every other event and message type is
     * ignored. Any failure is logged here instead of being thrown back to the bus.
     */
    @Override
    public final void onEvent(Event event) {
        switch (event.getType()) {
            case 105: { // message event
                try
                {
                    MessageView message = ((MessageEvent)event).getMessageView();
                    switch (message.getMessageType()) {
                        case 225: { // start historical stocks OHLC stream request
                            go(message);
                        } break;
                    }
                } catch (Throwable e) {
                    _tracer.log(_tracePrefix + UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
                }
            } break;
        }
    }
}
