package com.belrolin.synthetic.feed.connector;

import com.belrolin.roe.Dataset;
import com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.StopHistoricalStocksTickReplayRequestMessage;
import com.belrolin.synthetic.feed.messages.BounceFeedMessage;
import com.belrolin.synthetic.feed.messages.BelrolinClockTickMessage;
import com.belrolin.synthetic.feed.messages.BelrolinQuoteMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.belrolin.synthetic.feed.messages.HistoricalTicksReplayCompleteMessage;
import com.belrolin.utils.BoundaryCrossing;
import com.neeve.config.Config;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogMessageLogger;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.sma.MessageView;
import com.neeve.sma.SmaPermanentException;
import com.neeve.sma.spi.connector.Connector;
import com.neeve.trace.Tracer;
import com.neeve.trace.Tracer.Level;
import com.neeve.util.UtlGovernor;
import com.neeve.util.UtlUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Synthetic-feed connector: historical/ROG replay only.
 *
 * <p>Replays quotes and trades from a ROG log and synthesizes a clock:
 * {@link BelrolinClockTickMessage}s are emitted in-band as the replay crosses
 * each interval boundary, so the synthetic historical clock advances with the
 * data. The interval defaults to 1000ms and is configurable via
 * {@code belrolin.synthetic.feed.connector.clock.interval.ms}. The boundary math
 * is {@link BoundaryCrossing}.
 *
 * <p>A boundary is emitted only once the replayed content is more than the
 * clock buffer ({@code belrolin.synthetic.feed.connector.clock.buffer.ms}, B0)
 * past it; the remaining boundaries are flushed when the replay completes. A
 * buffer elasticity profile (B0&ne;Bmax) is not supported for synthetic replay
 * (only B0 is used, with a warning).
 *
 * <p><b>There is no live mode.</b> Only the historical-request path is
 * implemented; a bounce request is ignored.
 */
public class Main implements Connector {
	///////////////////////////////////////////////////////////////////////////
	// HistoricalFeedRunnerState
	private enum HistoricalFeedRunnerState {
		/**
		 * The runner moves Initialized or Stopped to Waiting. start() moves Waiting to Running.
		 * stop() or the end of a job moves Running to Stopped. close() moves any state but
		 * Initialized to Closed. Commands fail in Initialized because the runner has not yet begun
		 * waiting.
		 */
		Initialized,
		Waiting,
		Running,
		Stopped,
		Closed
	}

	///////////////////////////////////////////////////////////////////////////
	// HistoricalFeedRunner
	private final class HistoricalFeedRunner {
		///////////////////////////////////////////////////////////////////////
		// status
		private File _feedHistoryLocation;
		private String _feedDate;
		private long _feedStartTime;
		/**
		 * Divisor applied to log-time gaps when pacing; start() keeps it at least 1.
		 */
		private int _feedRateMultiple;
		private int _feedRate;
		/**
		 * Epoch nanoseconds; the inclusive start of the replay window.
		 */
		private long _feedStartPoint;
		/**
		 * Nanoseconds past the start point; the window end is inclusive as well.
		 */
		private long _feedDuration;
		// clock synthesis: emit a BelrolinClockTickMessage at each interval
		// boundary crossed during the replay. Interval is
		// belrolin.synthetic.feed.connector.clock.interval.ms.
		private long _clockIntervalMs = Long.parseLong(Config.getValue(
			"belrolin.synthetic.feed.connector.clock.interval.ms", "1000"));
		private long _clockIntervalNanos;
		private boolean _clockEnabled;
		// clock buffer: only boundaries more than this far behind the current
		// content are emitted (deferred otherwise), except when the replay completes.
		private long _clockBufferNanos;
		/**
		 * Volatile because stop() and close() write it under the runner's lock from another
		 * thread, while handleMessage reads it on the replay thread without locking.
		 */
		private volatile HistoricalFeedRunnerState _state;

		///////////////////////////////////////////////////////////////////////
		// listeners
		private final class LogListener implements IRogMessageLogger.IMessageReceiver {
			///////////////////////////////////////////////////////////////////
			// status
			private final UtlGovernor _governor;
			private RogMessageLog _log;
			/**
			 * System.nanoTime of the last posted message or paced tick.
			 */
			private long _previousMessageHereTimestamp;
			private long _firstMessageLogTimestamp;
			private long _lastMessageLogTimestamp;
			private long _previousMessageLogTimestamp;
			private long _currentMessageLogTimestamp;
			private boolean _previousSkip;
			private long _skipped;
			private long _startOfInterval;
			private int _intervalCount;
			// clock synthesis: next boundary to emit, aligned to the interval
			// following the first message's timestamp; _clockIntervalMs apart thereafter.
			private long _clockNextBoundary;
			private boolean _clockSeeded;

			///////////////////////////////////////////////////////////////////
			// construction
			LogListener() {
				// Built per job after start() has set _feedRate; zero selects paced mode.
				_governor = _feedRate > 0 ? new UtlGovernor(_feedRate) : null;
			}

			///////////////////////////////////////////////////////////////////
			// methods
			final LogListener init(RogMessageLog log, Properties p) {
				_log = log;
				_currentMessageLogTimestamp = _previousMessageLogTimestamp = _lastMessageLogTimestamp = _firstMessageLogTimestamp = _previousMessageHereTimestamp = 0;
				_previousSkip = false;
				_skipped = 0;
				_startOfInterval = System.nanoTime();
				_intervalCount = 0;
				_clockNextBoundary = 0;
				_clockSeeded = false;
				return this;
			}

			/**
			 * Seed the clock's next boundary as the start of the period containing
			 * {@code ts}, plus one period — so ticks are emitted at the following boundaries.
			 */
			private void seedClock(long ts) {
				// For example, with a 1s interval a first timestamp of 10.3s gives 11.0s as the
				// first boundary to emit.
				_clockNextBoundary = BoundaryCrossing.periodStart(ts, _clockIntervalNanos)
					+ _clockIntervalNanos;
				_clockSeeded = true;
			}

			/**
			 * Emit every synthetic clock tick whose boundary is at or before
			 * {@code throughTs} (less the clock buffer unless {@code drainAll}),
			 * pacing each to its (scaled) log time when {@code paced}. The first
			 * call only seeds the clock.
			 */
			private void emitClockTicksUpTo(long throughTs, boolean paced, boolean drainAll) {
				if (!_clockEnabled) return;
				// The first call emits nothing, so no tick is produced for the period that holds
				// the first replayed message.
				if (!_clockSeeded) {
					seedClock(throughTs);
					return;
				}
				// Clock buffer: hold back boundaries within B0 of the content.
				// drainAll (end-of-replay) emits every remaining boundary unbuffered.
				long seal = drainAll ? throughTs : throughTs - _clockBufferNanos;
				while (_clockNextBoundary <= seal) {
					// A boundary the clock buffer held back behind an already posted message is
					// emitted at once and leaves the anchors where they are.
					if (paced && _clockNextBoundary > _previousMessageLogTimestamp) {
						// Wait until the boundary's (scaled) log time, so the tick
						// precedes later-timestamped content.
						long boundaryDelta = (_clockNextBoundary - _previousMessageLogTimestamp) / _feedRateMultiple;
						long t;
						// Busy-spins on System.nanoTime rather than sleeping, which keeps a core
						// busy for the length of the gap.
						while ((t = System.nanoTime()) - _previousMessageHereTimestamp < boundaryDelta) { }
						_previousMessageHereTimestamp = t;
						// Both anchors move to the boundary, so the next message's gap counts from
						// this tick rather than from the earlier message, and the ticks add no
						// extra delay.
						_previousMessageLogTimestamp = _clockNextBoundary;
					}
					emitClockTick(_clockNextBoundary);
					// Boundaries advance by whole intervals, so each one is emitted once and in
					// order.
					_clockNextBoundary += _clockIntervalNanos;
				}
			}

			/**
			 * Flush every remaining clock boundary up to the end of the replay,
			 * ignoring the clock buffer.
			 *
			 * @param replayEndTs  the end of the replay window
			 * @param paced        true to spin to each boundary's scaled log time
			 */
			final void finishReplay(long replayEndTs, boolean paced) {
				if (!_clockEnabled) return;
				if (!_clockSeeded) {
					// Replay produced no messages; anchor the series so a clock still ticks.
					seedClock(_feedStartPoint);
					// With no messages, the flushed ticks start at the start point and are spaced
					// from the current wall time.
					_previousMessageHereTimestamp = System.nanoTime();
					_previousMessageLogTimestamp = _feedStartPoint;
				}
				emitClockTicksUpTo(replayEndTs, paced, true);
			}

			private void emitClockTick(long ts) {
				BelrolinClockTickMessage clockTick = BelrolinClockTickMessage.create();
				clockTick.serializer().sourceTimestamp(ts).done();
				_bindingCallback.processInbound(clockTick, 0, 0, 0, 0, 0, null);
			}

			public final void handleMessage(IRogMessage message) {
				// stop() and close() take effect here, ending the read at the next message; run()
				// then sees a state other than Running and skips the closing ticks.
				if (_state != HistoricalFeedRunnerState.Running) { // check whether we've been stopped
					_log.stopRead();
					return;
				}

				if (message instanceof BelrolinQuoteMessage) {
					_currentMessageLogTimestamp = ((BelrolinQuoteMessage)message).getTimestamp();
				} else if (message instanceof BelrolinTradeMessage) {
					_currentMessageLogTimestamp = ((BelrolinTradeMessage)message).getTimestamp();
				} else {
					throw new RuntimeException("Corrupt historical log (unexpected message of type '" + message.getClass() + "' in log)");
				}

				boolean skip;
				// Messages before the start point are counted as skipped and still go through the
				// rate trace below, but they are never posted.
				if (!(skip = _currentMessageLogTimestamp < _feedStartPoint)) { // < instead of <= because feedStartPoint is inclusive
					// filter out events that are after configured duration
					if (_currentMessageLogTimestamp > (_feedStartPoint + _feedDuration)) {
						_log.stopRead();
						return;
					}
					// Zero means unset; the value is only reported in the completion trace.
					if (_firstMessageLogTimestamp == 0) {
						_firstMessageLogTimestamp = _currentMessageLogTimestamp;
					}
					_lastMessageLogTimestamp = _currentMessageLogTimestamp;
					long t;
					if (_governor != null) { // if we're rate limiting, do that
						_governor.blockToNext();
						// Rate-limited: emit any crossed boundaries without pacing.
						emitClockTicksUpTo(_currentMessageLogTimestamp, false, false);
					} else {
						// In paced mode, zero here means no message in the window has been posted
						// yet; that first message seeds the clock and is posted without waiting.
						if (_previousMessageHereTimestamp > 0) {
							// Paced: emit the clock ticks for any boundary crossed,
							// before this message's data is posted.
							emitClockTicksUpTo(_currentMessageLogTimestamp, true, false);
							// spin-wait to pace to the scaled log time
							long msgDelta;
							// A backwards step in the log throws out of read(); run() logs it and
							// skips the closing ticks, but still posts the replay-complete
							// message.
							if ((msgDelta = (_currentMessageLogTimestamp - _previousMessageLogTimestamp) / _feedRateMultiple) < 0) {
								throw new RuntimeException("corrupt log (log timestamps are not in monotonically increasing order (current=" + _currentMessageLogTimestamp + ", prev=" + _previousMessageLogTimestamp + ")");
							} else {
								while ((t = System.nanoTime()) - _previousMessageHereTimestamp < msgDelta) { }
							}
						} else {
							t = System.nanoTime();
							// Anchor the clock series at the first message.
							seedClock(_currentMessageLogTimestamp);
						}
						_previousMessageHereTimestamp = t;
						_previousMessageLogTimestamp = _currentMessageLogTimestamp;
					}
				} else {
					_skipped++;
				}

				_intervalCount++;
				long t;
				long delta = (t = System.nanoTime()) - _startOfInterval;
				// Traces the rate once a second, and also when skipping gives way to posted
				// messages, marking that point with a separator line.
				if ((!skip && _previousSkip) || delta >= 1000000000L) {
					_tracer.log("[Rate: " + (_intervalCount * 1000000000L) / delta + ", skipped:" + _skipped + ", skip:" + skip + "]", Level.INFO);
					if (!skip && _previousSkip) {
						_tracer.log("--------------", Level.INFO);
					}
					_startOfInterval = t;
					_intervalCount = 0;
				}

				if (!skip) {
					if (message instanceof BelrolinQuoteMessage) {
						// A copy is posted rather than the instance handed to this receiver.
						_bindingCallback.processInbound(((BelrolinQuoteMessage)message).copy(), 0, 0, 0, 0, 0, null);
					} else if (message instanceof BelrolinTradeMessage) {
						_bindingCallback.processInbound(((BelrolinTradeMessage)message).copy(), 0, 0, 0, 0, 0, null);
					}
				}

				_previousSkip = skip;
			}
		}

		///////////////////////////////////////////////////////////////////////
		// construction
		HistoricalFeedRunner() {
			// A non-numeric interval already failed in the field initializer; only zero or
			// negative values fall back here.
			if (_clockIntervalMs <= 0) _clockIntervalMs = 1000L;
			_clockIntervalNanos = _clockIntervalMs * 1_000_000L;
			_clockEnabled = Boolean.parseBoolean(Config.getValue(
				"belrolin.synthetic.feed.connector.clock.enabled", "true"));
			long clockBufferMs = Long.parseLong(Config.getValue(
				"belrolin.synthetic.feed.connector.clock.buffer.ms", "0"));
			// Synthetic replay uses only the buffer B0; buffer elasticity (Bmax)
			// is not supported here — warn if Bmax differs, don't fail.
			long clockBufferMaxMs = Long.parseLong(Config.getValue(
				"belrolin.synthetic.feed.connector.clock.buffer.max.ms",
				String.valueOf(clockBufferMs)));
			// Bmax defaults to the raw B0, so a negative B0 clamped here also triggers the
			// elasticity warning below.
			if (clockBufferMs < 0) clockBufferMs = 0; // negative buffer makes no sense; clamp to 0, don't fail
			if (clockBufferMaxMs != clockBufferMs) {
				_tracer.log("clock buffer elasticity (B0=" + clockBufferMs + "ms, Bmax=" + clockBufferMaxMs
					+ "ms) is not supported for synthetic replay; using B0", Level.WARNING);
			}
			// The buffer must be smaller than the clock interval; clamp a
			// violation to 0 rather than throw.
			if (clockBufferMs >= _clockIntervalMs) {
				_tracer.log("clock buffer (" + clockBufferMs + "ms) must be < the clock interval ("
					+ _clockIntervalMs + "ms); clamping to 0", Level.WARNING);
				clockBufferMs = 0;
			}
			_clockBufferNanos = clockBufferMs * 1_000_000L;

			String feedHistoryLocationStr;
			// A missing directory is created, while an existing path that is not a directory fails
			// the open.
			if ((feedHistoryLocationStr = Config.getValue("belrolin.synthetic.feed.connector.feed.history.location", null)) == null) {
				throw new SmaPermanentException("feed history location needs to be specified (via belrolin.synthetic.feed.connector.feed.history.location configuration property)");
			} else {
				_feedHistoryLocation = new File(feedHistoryLocationStr);
				if (!_feedHistoryLocation.exists() && !_feedHistoryLocation.mkdirs()) {
					throw new SmaPermanentException("failed to create feed history location '" + feedHistoryLocationStr  +"'");
				}

				if (!_feedHistoryLocation.isDirectory()) {
					throw new SmaPermanentException("invalid feed history location '" + feedHistoryLocationStr + "' (is not a directory)");
				}
			}

			_state = HistoricalFeedRunnerState.Initialized;
		}

		///////////////////////////////////////////////////////////////////////
		// common
		/**
		 * Formats the calendar's date as yyyy-MM-dd.
		 */
		private final String toYYYYMMDD(GregorianCalendar cal) {
			return String.format("%d-%02d-%02d",
				cal.get(GregorianCalendar.YEAR),
				cal.get(GregorianCalendar.MONTH) + 1, // zero-based month
				cal.get(GregorianCalendar.DAY_OF_MONTH));
		}
		
		/**
		 * Used when a request carries no date, or the date "today" (the start command's default).
		 */
		private final String todayInYYYYMMDD() {	
			// today's date in Eastern Time
			GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));	
			cal.setTimeInMillis(System.currentTimeMillis());
			// return the string
			return toYYYYMMDD(cal);
		}
		
		private final long startOfFeedDateInNanos(String feedDateInYYYYMMDD) throws Exception {
			// create a simple date formatter pegged to date in YYYY-MM-DD format
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// explicitly set the time zone (to America/New_York) so the date's start is midnight Eastern Time
			sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			// now parse
			return sdf.parse(feedDateInYYYYMMDD).getTime() * 1_000_000L;
		}

		///////////////////////////////////////////////////////////////////////
		// log access
		private final Properties readProps(String logLocationStr, String logNameStr) throws IOException {
			File logPropertiesFile;
			if ((logPropertiesFile = new File(logLocationStr, logNameStr + ".properties")).exists()) {
				Properties p = new Properties();
				try (FileInputStream fis = new FileInputStream(logPropertiesFile)) {
					p.load(fis);
				}
				return p;
			} else {
				return new Properties();
			}
		}

		private final RogMessageLog openLog(String logLocationStr, String logNameStr) throws Exception {
			Properties p = new Properties();
			p.setProperty("storeRoot", logLocationStr);
			p.setProperty("logMode", "r");
			p.setProperty("presenceExpectation", "present");
			p.setProperty("integrityCheck", "false");
			RogMessageLog log = RogMessageLog.create(logNameStr, p);
			log.open();
			return log;
		}

		///////////////////////////////////////////////////////////////////////
		// time
		private final GregorianCalendar today() {
			GregorianCalendar today = new GregorianCalendar();
			today.setTimeInMillis(System.currentTimeMillis());
			// Truncates to midnight in the JVM's default time zone.
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			today.set(Calendar.MILLISECOND, 0);
			return today;
		}

		private final long parseStartTime(String startTime) {
			String[] startTimeDelimPassSplit;
			// Only one colon is accepted, and non-numeric parts throw NumberFormatException.
			// GregorianCalendar is lenient by default, so out-of-range values such as 25:00 roll
			// into the next day.
			if ((startTimeDelimPassSplit = startTime.split(":")).length != 2) {
				throw new IllegalArgumentException("start time needs to be in hh:mm format");
			}

			int hh = Integer.valueOf(startTimeDelimPassSplit[0]),
				mm = Integer.valueOf(startTimeDelimPassSplit[1]);

			GregorianCalendar startTimeReq = today();
			startTimeReq.set(GregorianCalendar.HOUR_OF_DAY, hh);
			startTimeReq.set(GregorianCalendar.MINUTE, mm);
			return startTimeReq.getTimeInMillis();
		}

		///////////////////////////////////////////////////////////////////
		// feed runner / waiting
		private final void waitForJob() throws InterruptedException {
			synchronized (this) {
				switch (_state) {
					///////////////////////////////////////////////////////
					// on these, switch to waiting so we can wait for the
					// next job
					case Initialized:
					case Stopped: {
						// The loop absorbs spurious wakeups; the wait ends only when start() sets
						// Running or close() sets Closed.
						for (
							_state = HistoricalFeedRunnerState.Waiting;
							_state == HistoricalFeedRunnerState.Waiting;
							) {
							_tracer.log("Waiting on historical feed job...", Level.INFO);
							wait();
						}
						break;
					}

					///////////////////////////////////////////////////////
					// illegal
					case Waiting: {
						throw new InternalError("illegal state '" + _state + "'");
					}

					///////////////////////////////////////////////////////
					// already handled
					case Running:
					case Closed: {
						break;
					}

					///////////////////////////////////////////////////////
					// oops
					default: {
						throw new IllegalStateException("unknown state '" + _state + "'");
					}
				}
			}
		}

		///////////////////////////////////////////////////////////////////
		// feed runner / run
		final void run() throws Exception {
			_tracer.log("Entered historical feed runner.", Level.INFO);

			for (;;) {
				// wait for job
				waitForJob();

				// check whether closing
				if (_state == HistoricalFeedRunnerState.Closed) break;

				// else we should have a job (i.e., running!) but itemizing again just as part of good housekeeping ...
				if (_state == HistoricalFeedRunnerState.Running) {
					// build data source attributes
					String logLocationStr = _feedHistoryLocation + File.separator + Dataset.Synthetic.toString() + File.separator + "tick" + File.separator + _feedDate.split("-")[0],
						logNameStr = _feedDate;

					// The log is read from <location>/Synthetic/tick/<year>/<feed date>, where the
					// year is the text before the first hyphen of the date.
					_tracer.log("Running historical feed from '" +  new File(logLocationStr, logNameStr).getAbsolutePath(), Level.INFO);

					// now open up the log
					RogMessageLog log = null;
					try {
						Properties p = readProps(logLocationStr, logNameStr);
						log = openLog(logLocationStr, logNameStr);
						LogListener listener = new LogListener();
						try {
							// wait for start time
							_tracer.log("Waiting for feed start time (" + ((_feedStartTime - System.currentTimeMillis()) / 1000) + " seconds)...", Level.INFO);
							// The state is not checked during this wait, so a stop issued now
							// takes effect only when the first message reaches handleMessage.
							while (_feedStartTime > System.currentTimeMillis()) {
								Thread.sleep(10);
							}

							// feed log
							_tracer.log("Starting feed...", Level.INFO);
							log.read(listener.init(log, p));
							// stop() breaks the read loop mid-replay (stopRead), so
							// an explicit stop must NOT flush the clock to the
							// replay end. Only a replay that ran to completion
							// emits the closing ticks.
							if (_state == HistoricalFeedRunnerState.Running) {
								// Pacing applies only when there is no governor; a governed replay
								// flushes its remaining boundaries at once.
								listener.finishReplay(_feedStartPoint + _feedDuration, _feedRate <= 0);
							}
						} catch (Throwable e) {
							_tracer.log("ERROR (log read): [" + (e.getMessage() != null ? e.getMessage() : e.toString()) + "]", Level.SEVERE);
						} finally {
							_tracer.log("Feed complete [feedStartTs=" + _feedStartPoint + ", firstTs=" + listener._firstMessageLogTimestamp + ", lastTs=" + listener._lastMessageLogTimestamp + ", feedEndTs=" + (_feedStartPoint + _feedDuration) + "].", Level.INFO);
							log.close();
						}
					} catch (Throwable e) {
						_tracer.log("ERROR (log open): [" + (e.getMessage() != null ? e.getMessage() : e.toString()) + "]", Level.SEVERE);
					} finally {
						// Posted after every job, whether it completed, was stopped or failed to
						// open.
						_bindingCallback.processInbound(HistoricalTicksReplayCompleteMessage.create(), 0, 0, 0, 0, 0, null);
						
						// reset ourselves (note, if we're closing, this will be a no-op)
						if (_state == HistoricalFeedRunnerState.Running) _state = HistoricalFeedRunnerState.Stopped;
					}
				}
			}

			_tracer.log("Exited historical feed runner.", Level.INFO);
		}

		///////////////////////////////////////////////////////////////////////
		// commands
		final void start(StartHistoricalStocksTickReplayRequestMessage message) throws Exception {
			synchronized (this) {
				switch (_state) {
					///////////////////////////////////////////////////////
					// illegal
					case Initialized: {
						throw new InternalError("illegal state '" + _state + "'");
					}

					///////////////////////////////////////////////////////
					// retry
					case Stopped: {
						// Re-enters under the same monitor, which is reentrant, so the request is
						// handled by the Waiting case.
						_state = HistoricalFeedRunnerState.Waiting;
						start(message);
						break;
					}

					///////////////////////////////////////////////////////
					// process message
					case Waiting: {
						// set feed date
						if ((_feedDate = message.getDate()) == null || _feedDate.equalsIgnoreCase("today")) {
							_feedDate = todayInYYYYMMDD();
						}

						// set start time
						String feedStartTime;
						// Wall-clock epoch milliseconds. An "hh:mm" value is read in the JVM's
						// default time zone, unlike the feed date, which is anchored in Eastern
						// time.
						_feedStartTime = (feedStartTime = message.getStartTime()) == null || feedStartTime.equalsIgnoreCase("now") ?
							System.currentTimeMillis() :
							parseStartTime(feedStartTime);

						// set rate, rate type & gov
						switch (message.getRateType()) {
							case Exact: {
								// A rate of zero or below means no governor, which with a multiple
								// of 1 replays at the log's own pace.
								_feedRate = Math.max(0, message.getRate());
								_feedRateMultiple = 1;
								break;
							}

							case MultipleOfActual: {
								_feedRate = 0; // no governor; pace at a multiple of the log's own rate
								// Kept at least 1 because pacing divides log gaps by it.
								_feedRateMultiple = Math.max(1, message.getRate());
								break;
							}

							default: {
								throw new IllegalArgumentException("unknown rate type '" + message.getRateType() + "'");
							}
						}

						// set duration/from
						_feedStartPoint = startOfFeedDateInNanos(_feedDate) + UtlUnit.parseDuration(message.getStartPoint(), null, TimeUnit.NANOSECONDS);
						_feedDuration = UtlUnit.parseDuration(message.getDuration(), null, TimeUnit.NANOSECONDS);

						// log job
						_tracer.log("Starting Historical Feed {", Level.CONFIG);
						_tracer.log("...from=" + _feedHistoryLocation.getAbsolutePath(), Level.CONFIG);
						_tracer.log("...date=" + _feedDate, Level.CONFIG);
						_tracer.log("...rate=" + (_feedRate <= 0 ? (_feedRateMultiple + " x Actual") : String.valueOf(_feedRate)), Level.CONFIG);
						_tracer.log("...startTime=" + feedStartTime + " (" + (feedStartTime != null ? String.valueOf(_feedStartTime) : "immediate") + ", current=" + System.currentTimeMillis() + ")", Level.CONFIG);
						_tracer.log("...startPoint=" + _feedStartPoint, Level.CONFIG);
						_tracer.log("...duration=" + _feedDuration, Level.CONFIG);
						_tracer.log("}", Level.CONFIG);

						// set running and notify feed runner that it has a job
						_state = HistoricalFeedRunnerState.Running;
						notifyAll();
						break;
					}

					///////////////////////////////////////////////////////
					// illegal
					case Running: {
						throw new IllegalStateException("historical feed is already running");
					}

					///////////////////////////////////////////////////////
					// oops
					default: {
						throw new IllegalStateException("unknown state '" + _state + "'");
					}
				}
			}
		}

		final void stop() {
			synchronized (this) {
				switch (_state) {
					///////////////////////////////////////////////////////
					// illegal
					case Initialized: {
						throw new InternalError("illegal state '" + _state + "'");
					}

					///////////////////////////////////////////////////////
					// fine
					case Stopped:
					case Closed: {
						break;
					}

					///////////////////////////////////////////////////////
					// stop
					case Running: {
						_state = HistoricalFeedRunnerState.Stopped;
						break;
					}

					///////////////////////////////////////////////////////
					// illegal
					case Waiting: {
						throw new IllegalStateException("historical feed is not running.");
					}

					///////////////////////////////////////////////////////
					// oops
					default: {
						throw new IllegalStateException("unknown state '" + _state + "'");
					}
				}
			}
		}

		final void close() {
			synchronized (this) {
				switch (_state) {
					///////////////////////////////////////////////////////
					// illegal
					case Initialized: {
						throw new InternalError("illegal state '" + _state + "'");
					}

					///////////////////////////////////////////////////////
					// switch to close
					case Stopped:
					case Running: {
						_state = HistoricalFeedRunnerState.Closed;
						break;
					}

					///////////////////////////////////////////////////////
					// close & notify
					case Waiting: {
						_state = HistoricalFeedRunnerState.Closed;
						notifyAll();
						break;
					}

					///////////////////////////////////////////////////////
					// already handled
					case Closed: {
						break;
					}

					///////////////////////////////////////////////////////
					// oops
					default: {
						throw new IllegalStateException("unknown state '" + _state + "'");
					}
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// status
	private HistoricalFeedRunner _historicalFeedRunner;
	private BindingCallback _bindingCallback;
	private Tracer _tracer;

	///////////////////////////////////////////////////////////////////////////
	// methods
	@Override
	public final void open(Properties p) throws Exception, SmaPermanentException {
		// Assigned before the runner is constructed, since its constructor may log warnings.
		_tracer = Tracer.get("belrolin.synthetic.feed.connector");

		// init
		_historicalFeedRunner = new HistoricalFeedRunner();

		_tracer.log("Synthetic feed connector initialized (historical replay only)", Level.CONFIG);
	}

	/**
	 * The callback is set before the runner loop starts; this call returns only once the runner is
	 * closed or throws.
	 */
	@Override
	public final void run(BindingCallback bindingCallback) throws Exception {
		// set callback
		_bindingCallback = bindingCallback;

		// run feed runner
		_historicalFeedRunner.run();
	}

	@Override
	public final void processOutbound(MessageView message, OutboundAcknowledger ack, int pressure) throws Exception {
		// log
		_tracer.log("<--" + message.toString(), Level.INFO);

		try {
			if (message instanceof BounceFeedMessage) {
				// Synthetic has no live mode; a bounce is a no-op.
				_tracer.log("BounceFeedMessage ignored (synthetic has no live mode)", Level.INFO);
			} else if (message instanceof StartHistoricalStocksTickReplayRequestMessage) {
				try {
					_historicalFeedRunner.start((StartHistoricalStocksTickReplayRequestMessage)message);
				} catch (Throwable t) {
					_tracer.log("Failed to start historical feed [" + t.toString() + "]", Level.WARNING);
				}
			} else if (message instanceof StopHistoricalStocksTickReplayRequestMessage) {
				try {
					_historicalFeedRunner.stop();
				} catch (Throwable t) {
					_tracer.log("Failed to stop historical feed [" + t.toString() + "]", Level.WARNING);
				}
			} else {
				_tracer.log("Unsupported message [" + message.getClass().getSimpleName() + "]", Level.WARNING);
			}
		} finally {
			// Every outbound message is acknowledged, even when a start or stop fails; such
			// failures are only traced.
			ack.acknowledge();
		}
	}

	@Override
	public final void close() throws Exception {
		_historicalFeedRunner.close();
	}
}
