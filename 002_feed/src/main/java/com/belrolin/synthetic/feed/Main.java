/*
 * Runs as an event-driven service on the AEP engine that turns inbound quote and trade messages
 * into per-symbol top-of-book and last-trade records in the Repository. It republishes those
 * records as live data for symbols that have a subscription entry, and also republishes synthetic
 * trades and clock ticks. Request handlers answer snapshot, receipt-time, subscribe and
 * unsubscribe queries from the same Repository maps. Replay requests are validated and forwarded
 * to a connector bus. EOD clears quotes and trades and stamps a status that rolls back to NotRun
 * after New York midnight. Command methods inject requests into the engine and wait for the reply.
 */
package com.belrolin.synthetic.feed;

import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.EODState;
import com.belrolin.roe.GetLastRunEODStateRequestMessage;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.roe.GetLatestLiveStocksQuoteReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveStocksQuoteReceiptTimeResponseMessage;
import com.belrolin.roe.GetLatestLiveStocksTradeReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveStocksTradeReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveLastStocksTradesRequestMessage;
import com.belrolin.roe.GetLiveLastStocksTradesResponseMessage;
import com.belrolin.roe.GetLiveTopOfBookStocksQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookStocksQuotesResponseMessage;
import com.belrolin.roe.HistoricalFeedRateType;
import com.belrolin.roe.IsHistoricalStocksTickReplayRunningRequestMessage;
import com.belrolin.roe.IsHistoricalStocksTickReplayRunningResponsetMessage;
import com.belrolin.roe.LiveStocksTradeDataMessage;
import com.belrolin.roe.LiveStocksTradeHaltMessage;
import com.belrolin.roe.LiveStocksTradeResumeMessage;
import com.belrolin.roe.LiveTopOfBookStocksQuoteDataMessage;
import com.belrolin.roe.LiveTopOfBookStocksQuoteHaltMessage;
import com.belrolin.roe.LiveTopOfBookStocksQuoteResumeMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.RunEODRequestMessage;
import com.belrolin.roe.RunEODResponseMessage;
import com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.StartHistoricalStocksTickReplayResponseMessage;
import com.belrolin.roe.StocksQuoteFieldsWithSymbol;
import com.belrolin.roe.StocksTradeFieldsWithSymbol;
import com.belrolin.roe.StopHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.StopHistoricalStocksTickReplayResponseMessage;
import com.belrolin.roe.SubscribeLiveStocksTradesRequestMessage;
import com.belrolin.roe.SubscribeLiveStocksTradesResponseMessage;
import com.belrolin.roe.SubscribeLiveTopOfBookStocksQuotesRequestMessage;
import com.belrolin.roe.SubscribeLiveTopOfBookStocksQuotesResponseMessage;
import com.belrolin.roe.SyntheticTradeMessage;
import com.belrolin.roe.UnsubscribeLiveStocksTradesRequestMessage;
import com.belrolin.roe.UnsubscribeLiveStocksTradesResponseMessage;
import com.belrolin.roe.UnsubscribeLiveTopOfBookStocksQuotesRequestMessage;
import com.belrolin.roe.UnsubscribeLiveTopOfBookStocksQuotesResponseMessage;
import com.belrolin.synthetic.feed.messages.BounceFeedMessage;
import com.belrolin.synthetic.feed.messages.BelrolinClockTickMessage;
import com.belrolin.synthetic.feed.messages.BelrolinQuoteMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.belrolin.synthetic.feed.messages.HistoricalTicksReplayCompleteMessage;
import com.belrolin.synthetic.feed.state.EODStatus;
import com.belrolin.synthetic.feed.state.Repository;
import com.belrolin.synthetic.feed.state.SymbolLastTrade;
import com.belrolin.synthetic.feed.state.SymbolTopOfBook;
import com.belrolin.synthetic.feed.state.SymbolTopOfBookSubscribers;
import com.belrolin.synthetic.feed.state.SymbolTradeSubscribers;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.cli.annotations.Argument;
import com.neeve.cli.annotations.Command;
import com.neeve.io.IOBuffer;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.lang.XStringIterator;
import com.neeve.rog.IRogFieldReflector;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlUnit;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * With state replication as the HA policy, the Repository built by getStateFactory is the state
 * object handed to every event handler. Plain fields on this class, such as the replay flag and
 * the tick counter, are held outside it.
 */
@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main
{
	/**
	 * Its debug and verbose flags gate the costlier log calls below, so message strings are not
	 * built when those levels are off.
	 */
	private final Tracer _tracer = Tracer.get("belrolin.synthetic.feed");
	/**
	 * One callback instance is reused for every quote. init rebinds its target serializers before
	 * each deserializer run, so its fields mean something only during one onQuote call.
	 */
	private final BelrolinQuoteDeserializerCallback _quoteDeserializerCb = new BelrolinQuoteDeserializerCallback();
	/**
	 * Shared trade callback, bound per call through init in the same way as the quote callback.
	 */
	private final BelrolinTradeDeserializerCallback _tradeDeserializerCb;
	/**
	 * Appends the Symbol field of an inbound quote to an XString without a full deserialization.
	 * The constructor rejects a null reflector.
	 */
	private final IRogFieldReflector<BelrolinQuoteMessage, String> _quoteMessageSymbolFieldReflector = BelrolinQuoteMessage.getFieldReflector("Symbol");
	private final IRogFieldReflector<BelrolinTradeMessage, String> _tradeMessageSymbolFieldReflector;
	/**
	 * Calendar fixed to the America/New_York zone and reused by getStartOfTodayTimestamp, which
	 * overwrites its time on each call.
	 */
	private final GregorianCalendar _calendar;
	/**
	 * Scratch symbol buffer with capacity 256. Every handler overwrites it and uses it as the map
	 * lookup key, so its contents are valid only within the current handler call.
	 */
	private final XString _tempString;
	/**
	 * A literal "*" that unsubscribe requests are compared against to drop every subscription of
	 * that kind.
	 */
	private final XString _wildcardString;
	/**
	 * Grows on demand to hold one halt byte per symbol found in a snapshot request. It is reused
	 * across requests, and only the first count bytes written by the current request are sent.
	 */
	private IOBuffer _tempHaltedData;


	// @formatter:off
	private AepEngine _engine;
	/**
	 * Injected by the engine and used both for direct replies and for sends on the named buses.
	 */
	private AepMessageSender _messageSender;
	/**
	 * Set once a start request passes validation and is forwarded. It is cleared only by
	 * onHistoricalStockTickReplayComplete, so a stop request leaves it true until the completion
	 * message arrives.
	 */
	private boolean _historicalReplayRunning;
	private boolean _eodRunning;
	/**
	 * Counts clock ticks republished since the last replay-complete message. It is used only for
	 * debug logging.
	 */
	private long _clockTickCount;

	/**
	 * Receives each field of an inbound quote from its deserializer. It writes the field into the
	 * stored top-of-book quote and, when a live serializer is bound, into the live data message
	 * too, so the message is walked once for both outputs.
	 */
	private final class BelrolinQuoteDeserializerCallback implements BelrolinQuoteMessage.Deserializer.Callback
	{
		private StocksQuoteFieldsWithSymbol.Serializer _topOfBookSerializer;
		private LiveTopOfBookStocksQuoteDataMessage.Serializer _liveTopOfBookDataMessageSerializer;

		/**
		 * Must be called before each deserializer run. Passing null for the live serializer makes
		 * every handler skip that target, which is how a symbol without subscribers avoids
		 * building a live message. It returns this so the result can be handed straight to run.
		 */
		final BelrolinQuoteDeserializerCallback init(
			final StocksQuoteFieldsWithSymbol.Serializer topOfBookSerializer,
			final LiveTopOfBookStocksQuoteDataMessage.Serializer liveTopOfBookDataMessageSerializer
		) {
			_topOfBookSerializer = topOfBookSerializer;
			_liveTopOfBookDataMessageSerializer = liveTopOfBookDataMessageSerializer;
			return this;
		}

		@Override
		public final void handleSymbol(final XStringDeserializer val) {
			_topOfBookSerializer.symbol(val);
			if (_liveTopOfBookDataMessageSerializer != null) {
				_liveTopOfBookDataMessageSerializer.symbol(val);
			}
		}

		@Override
		public final void handleTimestamp(final long val) {
			// Integer division by 1,000,000 gives the millisecond value both outputs expect and
			// drops the remainder. For example, 1,700,000,000,123,456,789 becomes
			// 1,700,000,000,123.
			final long millis = (val / 1000000L);
			_topOfBookSerializer.exchangeTimestamp(millis);
			if (_liveTopOfBookDataMessageSerializer != null) {
				_liveTopOfBookDataMessageSerializer.exchangeTimestamp(millis);
			}
		}

		@Override
		public final void handleBidPrice(final double val) {
			_topOfBookSerializer.bidPrice(val);
			if (_liveTopOfBookDataMessageSerializer != null) {
				_liveTopOfBookDataMessageSerializer.bidPrice(val);
			}
		}

		@Override
		public final void handleAskPrice(final double val) {
			_topOfBookSerializer.askPrice(val);
			if (_liveTopOfBookDataMessageSerializer != null) {
				_liveTopOfBookDataMessageSerializer.askPrice(val);
			}
		}

		@Override
		public final void handleBidSize(final int val) {
			_topOfBookSerializer.bidSize(val);
			if (_liveTopOfBookDataMessageSerializer != null) {
				_liveTopOfBookDataMessageSerializer.bidSize(val);
			}
		}

		@Override
		public final void handleAskSize(final int val) {
			_topOfBookSerializer.askSize(val);
			if (_liveTopOfBookDataMessageSerializer != null) {
				_liveTopOfBookDataMessageSerializer.askSize(val);
			}
		}
	}

	/**
	 * Trade counterpart of the quote callback. It fans each field out to the synthetic trade
	 * message that is always sent, to the stored last trade, and to the live trade message when
	 * one is bound.
	 */
	private final class BelrolinTradeDeserializerCallback implements BelrolinTradeMessage.Deserializer.Callback
	{
		private SyntheticTradeMessage.Serializer _syntheticTradeMessageSerializer;
		private StocksTradeFieldsWithSymbol.Serializer _lastTradeSerializer;
		private LiveStocksTradeDataMessage.Serializer _liveTradeDataMessageSerializer;

		/**
		 * Rebinds all three targets before each run. Only the live serializer may be null, because
		 * the other two are always built by onTrade.
		 */
		final BelrolinTradeDeserializerCallback init(
			final SyntheticTradeMessage.Serializer syntheticTradeMessageSerializer,
			final StocksTradeFieldsWithSymbol.Serializer lastTradeSerializer,
			final LiveStocksTradeDataMessage.Serializer liveTradeDataMessageSerializer
		) {
			_syntheticTradeMessageSerializer = syntheticTradeMessageSerializer;
			_lastTradeSerializer = lastTradeSerializer;
			_liveTradeDataMessageSerializer = liveTradeDataMessageSerializer;
			return this;
		}

		@Override
		public final void handleSymbol(final XStringDeserializer val) {
			_syntheticTradeMessageSerializer.symbol(val);
			_lastTradeSerializer.symbol(val);
			if (_liveTradeDataMessageSerializer != null) {
				_liveTradeDataMessageSerializer.symbol(val);
			}
		}

		@Override
		public final void handleTimestamp(final long val) {
			// Same truncating division as the quote path, so 2,999,999 becomes 2 in all three
			// targets.
			final long millis = (val / 1000000L);
			_syntheticTradeMessageSerializer.exchangeTimestamp(millis);
			_lastTradeSerializer.exchangeTimestamp(millis);
			if (_liveTradeDataMessageSerializer != null) {
				_liveTradeDataMessageSerializer.exchangeTimestamp(millis);
			}
		}

		@Override
		public final void handlePrice(final double val) {
			_syntheticTradeMessageSerializer.tradePrice(val);
			_lastTradeSerializer.tradePrice(val);
			if (_liveTradeDataMessageSerializer != null) {
				_liveTradeDataMessageSerializer.tradePrice(val);
			}
		}

		@Override
		public final void handleSize(final int val) {
			_syntheticTradeMessageSerializer.tradeSize(val);
			_lastTradeSerializer.tradeSize(val);
			if (_liveTradeDataMessageSerializer != null) {
				_liveTradeDataMessageSerializer.tradeSize(val);
			}
		}
	}
	// @formatter:on

	public Main() {
		// The quote reflector comes from its field initializer, which runs before this body, so it
		// can be checked first. A missing Symbol field in either message type stops construction
		// with an InternalError.
		if (_quoteMessageSymbolFieldReflector == null) {
			throw new InternalError("no field reflector for 'Symbol' field in the BelrolinQuoteMessage message");
		}

		_tradeDeserializerCb = new BelrolinTradeDeserializerCallback();
		_tradeMessageSymbolFieldReflector = BelrolinTradeMessage.getFieldReflector("Symbol");
		if (_tradeMessageSymbolFieldReflector == null) {
			throw new InternalError("no field reflector for 'Symbol' field in the BelrolinTradeMessage message");
		}

		// Midnight is computed in this zone, so the EOD status rolls over at New York midnight
		// whatever the host's default zone is.
		_calendar = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
		_tempString = XString.create(256);
		_wildcardString = XString.create("*");
	}

	/**
	 * Looks up a symbol's top-of-book entry. With createIfAbsent it inserts a new entry holding an
	 * empty quote, so onQuote always has an object to take and rewrite. Without it, an unknown
	 * symbol returns null and callers must check.
	 */
	private final SymbolTopOfBook getSymbolTopOfBook(
		final Repository repository,
		final XString symbol,
		final boolean createIfAbsent
	) {
		SymbolTopOfBook topOfBook = repository.getTopOfBook().get(symbol);
		if (topOfBook == null && createIfAbsent) {
			repository.getTopOfBook().put(symbol, topOfBook = SymbolTopOfBook.create());
			topOfBook.setQuote(StocksQuoteFieldsWithSymbol.create());
			if (_tracer.debug) {
				_tracer.log("Top of book entry for '" + symbol + "' created fresh", Tracer.Level.DEBUG);
			}
		}
		return topOfBook;
	}

	/**
	 * Handlers use only whether an entry exists and never read its contents. A second subscribe
	 * reuses the same entry, and a single unsubscribe removes the symbol outright.
	 */
	private final SymbolTopOfBookSubscribers getSymbolTopOfBookSubscribers(
		final Repository repository,
		final XString symbol,
		final boolean createIfAbsent
	) {
		SymbolTopOfBookSubscribers subscribers = repository.getTopOfBookSubscribers().get(symbol);
		if (subscribers == null && createIfAbsent) {
			repository.getTopOfBookSubscribers().put(symbol, subscribers = SymbolTopOfBookSubscribers.create());
			if (_tracer.debug) {
				_tracer.log("Top of book subscribers entry for '" + symbol + "' created fresh", Tracer.Level.DEBUG);
			}
		}
		return subscribers;
	}

	/**
	 * Last-trade counterpart of getSymbolTopOfBook. A created entry starts with an empty trade
	 * record for onTrade to fill.
	 */
	private final SymbolLastTrade getSymbolLastTrade(
		final Repository repository,
		final XString symbol,
		final boolean createIfAbsent
	) {
		SymbolLastTrade lastTrade = repository.getLastTrades().get(symbol);
		if (lastTrade == null && createIfAbsent) {
			repository.getLastTrades().put(symbol, lastTrade = SymbolLastTrade.create());
			lastTrade.setTrade(StocksTradeFieldsWithSymbol.create());
			if (_tracer.debug) {
				_tracer.log("Last trade entry for '" + symbol + "' created fresh", Tracer.Level.DEBUG);
			}
		}
		return lastTrade;
	}

	/**
	 * Same presence-only subscription scheme as for top of book, applied to trades.
	 */
	private final SymbolTradeSubscribers getSymbolTradeSubscribers(
		final Repository repository,
		final XString symbol,
		final boolean createIfAbsent
	) {
		SymbolTradeSubscribers subscribers = repository.getTradeSubscribers().get(symbol);
		if (subscribers == null && createIfAbsent) {
			repository.getTradeSubscribers().put(symbol, subscribers = SymbolTradeSubscribers.create());
			if (_tracer.debug) {
				_tracer.log("Trade subscribers entry for '" + symbol + "' created fresh", Tracer.Level.DEBUG);
			}
		}
		return subscribers;
	}

	/**
	 * Sends a halt notice carrying only the dataset and the symbol on the stream bus.
	 * onSubscribeLiveTopOfBookRequest calls it for each requested symbol whose top of book is
	 * marked halted.
	 */
	private final void sendQuotesHaltMessage(final Dataset dataset, final XString symbol) {
		final LiveTopOfBookStocksQuoteHaltMessage topOfBookHaltMessage = LiveTopOfBookStocksQuoteHaltMessage
			.create();

		final LiveTopOfBookStocksQuoteHaltMessage.Serializer topOfBookHaltMessageSerializer = topOfBookHaltMessage
			.serializer();

		topOfBookHaltMessageSerializer
			.dataset(dataset)
			.symbol(symbol)
			.done();

		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			topOfBookHaltMessage
		);
	}

	private final void sendTradesHaltMessage(final Dataset dataset, final XString symbol) {
		final LiveStocksTradeHaltMessage tradeHaltMessage = LiveStocksTradeHaltMessage
			.create();

		final LiveStocksTradeHaltMessage.Serializer tradeHaltMessageSerializer = tradeHaltMessage
			.serializer();

		tradeHaltMessageSerializer
			.dataset(dataset)
			.symbol(symbol)
			.done();

		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			tradeHaltMessage
		);
	}

	/**
	 * onQuote calls this just before the data message when a halted symbol gets a new quote and
	 * has subscribers, so the resume reaches them ahead of the fresh quote.
	 */
	private final void sendQuotesResumeMessage(final Dataset dataset, final XString symbol) {
		final LiveTopOfBookStocksQuoteResumeMessage topOfBookResumeMessage = LiveTopOfBookStocksQuoteResumeMessage
			.create();

		final LiveTopOfBookStocksQuoteResumeMessage.Serializer topOfBookResumeMessageSerializer = topOfBookResumeMessage
			.serializer();

		topOfBookResumeMessageSerializer
			.dataset(dataset)
			.symbol(symbol)
			.done();

		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			topOfBookResumeMessage
		);
	}

	/**
	 * onTrade calls this under the same conditions and in the same order as the quote resume.
	 */
	private final void sendTradesResumeMessage(final Dataset dataset, final XString symbol) {
		final LiveStocksTradeResumeMessage tradeResumeMessage = LiveStocksTradeResumeMessage
			.create();

		final LiveStocksTradeResumeMessage.Serializer tradeResumeMessageSerializer = tradeResumeMessage
			.serializer();

		tradeResumeMessageSerializer
			.dataset(dataset)
			.symbol(symbol)
			.done();

		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			tradeResumeMessage
		);
	}

	/**
	 * Sets the shared calendar to now, then to 00:00:00 of that date in its zone. MILLISECOND is
	 * zeroed separately because the six-argument set leaves the current milliseconds in place. For
	 * example, at 14:20 New York time the result is the epoch millisecond of 00:00 that day in New
	 * York.
	 */
	private final long getStartOfTodayTimestamp(final GregorianCalendar calendar) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Creates and stores a NotRun status the first time the Repository has none, so callers never
	 * get null back.
	 */
	private final EODStatus getLastRunEODStatus(final Repository repository) {
		EODStatus lastRunEODStatus = repository.getLastRunEODStatus();
		if (lastRunEODStatus == null) {
			lastRunEODStatus = EODStatus.create();
			lastRunEODStatus.setState(EODState.NotRun);
			repository.setLastRunEODStatus(lastRunEODStatus);
		}
		return lastRunEODStatus;
	}

	/**
	 * Rolls a completed status back to NotRun once a new day has begun. A run stamped at 17:00
	 * yesterday is below today's midnight, so its timestamp, state and status are cleared. A run
	 * stamped at 09:00 today is kept. A timestamp of 0 means never stamped and is left as it is.
	 */
	private final void checkAndResetLastRunEODStatus(final Repository repository) {
		final EODStatus lastRunEODStatus = getLastRunEODStatus(repository);
		if (lastRunEODStatus.getTimestamp() > 0 &&
			getStartOfTodayTimestamp(_calendar) > lastRunEODStatus.getTimestamp()) {
			lastRunEODStatus.setTimestamp(0L);
			lastRunEODStatus.setState(EODState.NotRun);
			lastRunEODStatus.clearStatus();

			// The Repository ends up pointing at a new copy of the reset status, not at the
			// instance just modified.
			final EODStatus updated = EODStatus.create();
			lastRunEODStatus.copyInto(updated);
			repository.setLastRunEODStatus(updated);
		}
	}

	/**
	 * Removes and disposes every top-of-book entry and returns how many there were. A new iterator
	 * is taken on each pass because entries are removed through the map, not through the iterator.
	 * The loop ends only because each removal shrinks the map, so an entry's symbol must be the
	 * key it was stored under.
	 */
	private final int clearTopOfBook(final Repository repository) {
		int count = 0;
		Iterator<SymbolTopOfBook> iterator;
		while ((iterator = repository.getTopOfBook().values().iterator()).hasNext()) {
			final SymbolTopOfBook tob = iterator.next();
			repository.getTopOfBook().remove(tob.getSymbolUnsafe());
			tob.dispose();
			++count;
		}
		return count;
	}

	/**
	 * Same drain pattern for last trades, returning the number of entries removed.
	 */
	private final int clearLastTrades(final Repository repository) {
		int count = 0;
		Iterator<SymbolLastTrade> iterator;
		while ((iterator = repository.getLastTrades().values().iterator()).hasNext()) {
			final SymbolLastTrade lastTrade = iterator.next();
			repository.getLastTrades().remove(lastTrade.getSymbolUnsafe());
			lastTrade.dispose();
			++count;
		}
		return count;
	}

	/**
	 * Full wipe of quotes, quote subscriptions, trades, trade subscriptions and both receipt
	 * times. Unlike EOD it also drops subscriptions, so no live data is published until clients
	 * subscribe again.
	 */
	private final void clearStore(final Repository repository) {
		final int topOfBookCount = clearTopOfBook(repository);

		// @formatter:off
		int topOfBookSubscribersCount = 0;
		// Inline version of the fresh-iterator drain used in clearTopOfBook.
		Iterator<SymbolTopOfBookSubscribers> topOfBookSubscribersIterator;
		while ((topOfBookSubscribersIterator = repository.getTopOfBookSubscribers().values().iterator()).hasNext()) {
			final SymbolTopOfBookSubscribers subscribers = topOfBookSubscribersIterator.next();
			repository.getTopOfBookSubscribers().remove(subscribers.getSymbolUnsafe());
			subscribers.dispose();
			++topOfBookSubscribersCount;
		}
		// @formatter:on

		final int lastTradesCount = clearLastTrades(repository);

		// @formatter:off
		int tradeSubscribersCount = 0;
		// Same drain for trade subscriptions.
		Iterator<SymbolTradeSubscribers> tradeSubscribersIterator;
		while ((tradeSubscribersIterator = repository.getTradeSubscribers().values().iterator()).hasNext()) {
			final SymbolTradeSubscribers subscribers = tradeSubscribersIterator.next();
			repository.getTradeSubscribers().remove(subscribers.getSymbolUnsafe());
			subscribers.dispose();
			++tradeSubscribersCount;
		}
		// @formatter:on

		repository.setLastQuoteTime(0L);
		repository.setLastTradeTime(0L);

		_tracer.log(
			"Cleared store (topOfBook=" + topOfBookCount + ", topOfBookSubscribers=" + topOfBookSubscribersCount +
				", lastTrades=" + lastTradesCount + ", tradeSubscribers=" + tradeSubscribersCount + ").",
			Tracer.Level.INFO
		);
	}

	@AppStateFactoryAccessor
	public IAepApplicationStateFactory getStateFactory() {
		// Each call returns a new, empty Repository and ignores the message argument.
		return new IAepApplicationStateFactory()
		{
			@Override
			public final Repository createState(final MessageView message) {
				return Repository.create();
			}
		};
	}

	@AppInjectionPoint
	public void setEngine(final AepEngine engine) {
		// Used only by the command methods, which inject requests and block for their replies.
		_engine = engine;
	}

	@AppInjectionPoint
	public void setMessageSender(final AepMessageSender messageSender) {
		_messageSender = messageSender;
	}

	@EventHandler
	public final void onQuote(final BelrolinQuoteMessage inMessage, final Repository repository) {
		if (_tracer.debug) {
			_tracer.log("<-- [BelrolinQuoteMessage] " + inMessage.toString(), Tracer.Level.DEBUG);
		}
		// Wall-clock receipt time, stamped before the symbol check, so even a rejected message
		// counts as the latest quote received.
		repository.setLastQuoteTime(System.currentTimeMillis());

		// clear(false) empties the scratch buffer before the reflector appends to it. Without it,
		// the symbol would be appended to the text left by the previous handler.
		_tempString.clear(false);
		if (_quoteMessageSymbolFieldReflector.appendValueTo(inMessage, _tempString)) {

			final SymbolTopOfBook symbolTopOfBook = getSymbolTopOfBook(repository, _tempString, true);

			// The halt flag is cleared on any new quote, whether or not anyone is subscribed.
			// wasHalted keeps the old value so the resume decision below can still see it.
			final boolean wasHalted = symbolTopOfBook.getHalted();
			if (wasHalted) {
				symbolTopOfBook.setHalted(false);
			}

			// Looks up without creating, so an incoming quote never creates a subscription.
			final SymbolTopOfBookSubscribers topOfBookSubscribers = getSymbolTopOfBookSubscribers(
				repository,
				_tempString,
				false
			);

			// The stored quote is taken out of the entry and rewritten by the deserializer run.
			// After clearQuote it is set back, so the entry ends up holding the updated object.
			final StocksQuoteFieldsWithSymbol topOfBookQuote = symbolTopOfBook.takeQuote();
			final StocksQuoteFieldsWithSymbol.Serializer topOfBookQuoteSerializer = topOfBookQuote.serializer();
			// A live message is built only when subscribers exist. Otherwise the null serializer
			// tells the callback to skip that target.
			final LiveTopOfBookStocksQuoteDataMessage topOfBookDataMessage = topOfBookSubscribers != null ?
				LiveTopOfBookStocksQuoteDataMessage.create() :
				null;
			final LiveTopOfBookStocksQuoteDataMessage.Serializer topOfBookDataMessageSerializer = topOfBookDataMessage != null ?
				topOfBookDataMessage.serializer() :
				null;

			// One pass over the inbound fields feeds both targets through the shared callback,
			// which is why init must be called right here.
			final BelrolinQuoteMessage.Deserializer inMessageDeserializer = inMessage.deserializer();
			inMessageDeserializer.run(_quoteDeserializerCb.init(
				topOfBookQuoteSerializer,
				topOfBookDataMessageSerializer
			));

			// Update the top of book...
			topOfBookQuoteSerializer.done();

			symbolTopOfBook.clearQuote();
			symbolTopOfBook.setQuote(topOfBookQuote);

			if (_tracer.debug) {
				_tracer.log(
					"Top of book entry for '" + _tempString + "' is " + symbolTopOfBook.toString(),
					Tracer.Level.DEBUG
				);
			}

			// Send live top of book updates to subscribers (if any)...
			if (topOfBookDataMessageSerializer != null) {
				// The dataset is set after the field pass because the callback copies only inbound
				// fields.
				topOfBookDataMessageSerializer
					.dataset(Dataset.Synthetic)
					.done();

				// With no subscribers the halt is still cleared above, but no resume is sent
				// because this block is skipped.
				if (wasHalted) {
					sendQuotesResumeMessage(Dataset.Synthetic, _tempString);
					if (_tracer.verbose) {
						_tracer.log("Sent RESUME message for '" + _tempString + "' to subscriber", Tracer.Level.VERBOSE);
					}
				}

				_messageSender.sendMessageThroughBus(
					"belrolin-synthetic-feed-stream",
					topOfBookDataMessage
				);
			}
		}
		else {
			_tracer.log("Symbol '" + _tempString + "' is missing in inbound quote message", Tracer.Level.SEVERE);
		}
	}

	@EventHandler
	public final void onTrade(final BelrolinTradeMessage inMessage, final Repository repository) {
		if (_tracer.debug) {
			_tracer.log("<-- [BelrolinTradeMessage] " + inMessage.toString(), Tracer.Level.DEBUG);
		}
		// Stamped before the symbol check, as in onQuote.
		repository.setLastTradeTime(System.currentTimeMillis());

		_tempString.clear(false);
		if (_tradeMessageSymbolFieldReflector.appendValueTo(inMessage, _tempString)) {

			final SymbolLastTrade symbolLastTrade = getSymbolLastTrade(repository, _tempString, true);

			// Cleared on any new trade; the old value decides whether a trade resume is sent.
			final boolean wasHalted = symbolLastTrade.getHalted();
			if (wasHalted) {
				symbolLastTrade.setHalted(false);
			}

			// Looks up without creating; only a subscribe request creates this entry.
			final SymbolTradeSubscribers tradeSubscribers = getSymbolTradeSubscribers(repository, _tempString, false);
			// Built for every trade because it is always sent at the end of this handler.
			final SyntheticTradeMessage syntheticTradeMessage = SyntheticTradeMessage.create();
			final SyntheticTradeMessage.Serializer syntheticTradeMessageSerializer = syntheticTradeMessage.serializer();

			final StocksTradeFieldsWithSymbol lastTrade = symbolLastTrade.takeTrade();
			final StocksTradeFieldsWithSymbol.Serializer lastTradeSerializer = lastTrade.serializer();
			final LiveStocksTradeDataMessage liveTradeDataMessage = tradeSubscribers != null ?
				LiveStocksTradeDataMessage.create() :
				null;
			final LiveStocksTradeDataMessage.Serializer liveTradeDataMessageSerializer = liveTradeDataMessage != null ?
				liveTradeDataMessage.serializer() :
				null;

			final BelrolinTradeMessage.Deserializer inMessageDeserializer = inMessage.deserializer();
			// A single deserializer run fills the synthetic message, the stored trade and, when
			// present, the live message.
			inMessageDeserializer.run(_tradeDeserializerCb.init(
				syntheticTradeMessageSerializer,
				lastTradeSerializer,
				liveTradeDataMessageSerializer
			));

			// Update the last trade (for this symbol)...
			lastTradeSerializer.done();

			symbolLastTrade.clearTrade();
			symbolLastTrade.setTrade(lastTrade);

			if (_tracer.debug) {
				_tracer.log(
					"Last trade entry for '" + _tempString + "' is " + symbolLastTrade.toString(),
					Tracer.Level.DEBUG
				);
			}

			// Send live trade updates to subscribers (if any)...
			if (liveTradeDataMessageSerializer != null) {
				// The dataset is filled in here because the inbound fields do not carry it.
				liveTradeDataMessageSerializer
					.dataset(Dataset.Synthetic)
					.done();

				// The resume goes out ahead of the live trade data, as for quotes.
				if (wasHalted) {
					sendTradesResumeMessage(Dataset.Synthetic, _tempString);
					if (_tracer.verbose) {
						_tracer.log("Sent RESUME message for '" + _tempString + "' to subscriber", Tracer.Level.VERBOSE);
					}
				}

				_messageSender.sendMessageThroughBus(
					"belrolin-synthetic-feed-stream",
					liveTradeDataMessage
				);
			}

			// Send synthetic trade...
			syntheticTradeMessageSerializer.done();

			if (_tracer.debug) {
				_tracer.log("--> " + syntheticTradeMessage.toJsonString(), Tracer.Level.DEBUG);
			}

			// Sent last, after any resume and live data, and on the feed bus rather than the
			// stream bus.
			_messageSender.sendMessageThroughBus(
				"belrolin-synthetic-feed",
				syntheticTradeMessage
			);
		}
		else {
			_tracer.log("Symbol '" + _tempString + "' is missing in inbound trade message", Tracer.Level.SEVERE);
		}
	}

	@EventHandler
	public final void onBelrolinClockTick(final BelrolinClockTickMessage inMessage, final Repository repository) {
		final long millis = (inMessage.getSourceTimestamp() / 1000000L);

		final ClockTickMessage out = ClockTickMessage.create();
		out.serializer()
			.sourceTimestamp(millis)
			.dataset(Dataset.Synthetic)
			.done();

		// Checked before the increment, so only the first tick since the last reset is logged.
		if (_tracer.debug && _clockTickCount == 0) {
			_tracer.log("First clock tick republished, sourceTimestamp(ms)=" + millis, Tracer.Level.DEBUG);
		}

		++_clockTickCount;

		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed",
			out
		);
	}

	@EventHandler
	public final void onHistoricalStockTickReplayComplete(
		final HistoricalTicksReplayCompleteMessage inMessage,
		final Repository repository
	) {
		_historicalReplayRunning = false;
		if (_tracer.debug) {
			_tracer.log("Replay complete; clock ticks republished=" + _clockTickCount, Tracer.Level.DEBUG);
		}
		_clockTickCount = 0;
	}

	@EventHandler
	public final void onPingRequest(final PingRequestMessage request, final Repository repository) {
		_messageSender.sendReply(request, PingResponseMessage.create());
	}

	@EventHandler
	public final void onGetLatestLiveQuoteReceiptTimeRequest(
		final GetLatestLiveStocksQuoteReceiptTimeRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [GetLatestLiveStocksQuoteReceiptTimeRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final GetLatestLiveStocksQuoteReceiptTimeResponseMessage response = GetLatestLiveStocksQuoteReceiptTimeResponseMessage
			.create();

		final GetLatestLiveStocksQuoteReceiptTimeResponseMessage.Serializer serializer = response
			.serializer();

		serializer
			.latestQuoteReceiptTime(repository.getLastQuoteTime())
			.done();

		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onGetLiveTopOfBookQuotesRequest(
		final GetLiveTopOfBookStocksQuotesRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [GetLiveTopOfBookStocksQuotesRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final GetLiveTopOfBookStocksQuotesResponseMessage response = GetLiveTopOfBookStocksQuotesResponseMessage
			.create();

		final GetLiveTopOfBookStocksQuotesResponseMessage.Serializer serializer = response
			.serializer(10240);

		int count = 0;
		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			final SymbolTopOfBook symbolTopOfBook = getSymbolTopOfBook(repository, _tempString, false);
			if (symbolTopOfBook != null) {
				serializer.quotes(symbolTopOfBook.getQuote().deserializer());

				// Makes room for byte index count before one byte is written there: 1 for halted
				// and 0 otherwise.
				_tempHaltedData = IOBuffer.ensureCapacity(_tempHaltedData, count + 1, true);
				IOBuffer.putByte(_tempHaltedData.getNativeAddress(), count, (byte)(symbolTopOfBook.getHalted() ? 1 : 0));
				++count;
			}
		}

		// The halted field is set only when at least one symbol was found. An empty request, or
		// one with only unknown symbols, returns no quotes and no halt bytes.
		if (count > 0) {
			serializer.halted(_tempHaltedData, 0, count);
		}

		serializer.done();

		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onSubscribeLiveTopOfBookRequest(
		final SubscribeLiveTopOfBookStocksQuotesRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [SubscribeLiveTopOfBookStocksQuotesRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final SubscribeLiveTopOfBookStocksQuotesResponseMessage response = SubscribeLiveTopOfBookStocksQuotesResponseMessage
			.create();

		final SubscribeLiveTopOfBookStocksQuotesResponseMessage.Serializer serializer = response
			.serializer();

		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			getSymbolTopOfBookSubscribers(repository, _tempString, true);
			if (_tracer.verbose) {
				_tracer.log(
					"Subscribed to '" + _tempString + "'",
					Tracer.Level.VERBOSE
				);
			}
		}

		serializer.done();

		// The acknowledgement goes out on the stream bus with the request id copied instead of
		// through sendReply. That puts it on the same bus as the halt notices that follow it.
		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			response
		);

		// Send HALTED status messages...
		symbolsIterator.toFirst();
		// Second pass over the same symbols after toFirst rewinds the iterator. Because it runs
		// after the send above, the halt notices follow the acknowledgement.
		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			final SymbolTopOfBook symbolTopOfBook = getSymbolTopOfBook(repository, _tempString, false);
			if (symbolTopOfBook != null && symbolTopOfBook.getHalted()) {
				sendQuotesHaltMessage(Dataset.Synthetic, _tempString);
				if (_tracer.verbose) {
					_tracer.log("Sent HALT message for '" + _tempString + "' to subscriber.", Tracer.Level.VERBOSE);
				}
			}
		}
	}

	@EventHandler
	public final void onUnsubscribeLiveTopOfBookRequest(
		final UnsubscribeLiveTopOfBookStocksQuotesRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [UnsubscribeLiveTopOfBookStocksQuotesRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final UnsubscribeLiveTopOfBookStocksQuotesResponseMessage response = UnsubscribeLiveTopOfBookStocksQuotesResponseMessage
			.create();

		final UnsubscribeLiveTopOfBookStocksQuotesResponseMessage.Serializer serializer = response
			.serializer();

		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			// "*" is compared as a whole value, so a symbol such as "AB*" is treated as an
			// ordinary name.
			if (_tempString.equals(_wildcardString)) {
				int count = 0;
				Iterator<SymbolTopOfBookSubscribers> iterator;
				// Same fresh-iterator drain as clearStore uses.
				while ((iterator = repository.getTopOfBookSubscribers().values().iterator()).hasNext()) {
					final SymbolTopOfBookSubscribers subscribers = iterator.next();
					repository.getTopOfBookSubscribers().remove(subscribers.getSymbolUnsafe());
					subscribers.dispose();
					++count;
				}
				if (_tracer.verbose) {
					_tracer.log(
						"unsubscribed from '" + _tempString + "' (" + count + " symbols)",
						Tracer.Level.VERBOSE
					);
				}
			}
			else {

				final SymbolTopOfBookSubscribers subscribers = getSymbolTopOfBookSubscribers(
					repository,
					_tempString,
					false
				);
				if (subscribers != null) {
					repository.getTopOfBookSubscribers().remove(subscribers.getSymbolUnsafe());
					subscribers.dispose();
				}
				if (_tracer.verbose) {
					_tracer.log(
						"unsubscribed from '" + _tempString + "'",
						Tracer.Level.VERBOSE
					);
				}
			}
		}

		serializer.done();

		// Acknowledged on the stream bus with the request id copied, like the subscribe response.
		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			response
		);
	}

	@EventHandler
	public final void onGetLatestLiveTradeReceiptTimeRequest(
		final GetLatestLiveStocksTradeReceiptTimeRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [GetLatestLiveStocksTradeReceiptTimeRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final GetLatestLiveStocksTradeReceiptTimeResponseMessage response = GetLatestLiveStocksTradeReceiptTimeResponseMessage
			.create();

		final GetLatestLiveStocksTradeReceiptTimeResponseMessage.Serializer serializer = response
			.serializer();

		serializer
			.latestTradeReceiptTime(repository.getLastTradeTime())
			.done();

		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onGetLiveLastTradesRequest(
		final GetLiveLastStocksTradesRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [GetLiveLastStocksTradesRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final GetLiveLastStocksTradesResponseMessage response = GetLiveLastStocksTradesResponseMessage
			.create();

		final GetLiveLastStocksTradesResponseMessage.Serializer serializer = response
			.serializer(10240);

		int count = 0;
		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			final SymbolLastTrade symbolLastTrade = getSymbolLastTrade(repository, _tempString, false);
			if (symbolLastTrade != null) {
				serializer.trades(symbolLastTrade.getTrade().deserializer());

				// Reuses the halt buffer shared with the quote snapshot, writing again from index
				// 0.
				_tempHaltedData = IOBuffer.ensureCapacity(_tempHaltedData, count + 1, true);
				IOBuffer.putByte(_tempHaltedData.getNativeAddress(), count, (byte)(symbolLastTrade.getHalted() ? 1 : 0));
				++count;
			}
		}

		if (count > 0) {
			serializer.halted(_tempHaltedData, 0, count);
		}

		serializer.done();

		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onSubscribeLiveTradeRequest(
		final SubscribeLiveStocksTradesRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [SubscribeLiveStocksTradesRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final SubscribeLiveStocksTradesResponseMessage response = SubscribeLiveStocksTradesResponseMessage
			.create();

		final SubscribeLiveStocksTradesResponseMessage.Serializer serializer = response.serializer();

		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			getSymbolTradeSubscribers(repository, _tempString, true);
			if (_tracer.verbose) {
				_tracer.log(
					"Subscribed to '" + _tempString + "'",
					Tracer.Level.VERBOSE
				);
			}
		}

		serializer.done();

		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			response
		);
	}

	@EventHandler
	public final void onUnsubscribeLiveTradeRequest(
		final UnsubscribeLiveStocksTradesRequestMessage request,
		final Repository repository
	) {
		if (_tracer.verbose) {
			_tracer.log(
				"<-- [UnsubscribeLiveStocksTradesRequestMessage] " + request.toJsonString(),
				Tracer.Level.VERBOSE
			);
		}

		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final UnsubscribeLiveStocksTradesResponseMessage response = UnsubscribeLiveStocksTradesResponseMessage
			.create();

		final UnsubscribeLiveStocksTradesResponseMessage.Serializer serializer = response.serializer();

		while (symbolsIterator.hasNext()) {
			symbolsIterator.nextInto(_tempString);
			if (_tempString.equals(_wildcardString)) {
				int count = 0;
				Iterator<SymbolTradeSubscribers> iterator;
				while ((iterator = repository.getTradeSubscribers().values().iterator()).hasNext()) {
					final SymbolTradeSubscribers subscribers = iterator.next();
					repository.getTradeSubscribers().remove(subscribers.getSymbolUnsafe());
					subscribers.dispose();
					++count;
				}
				if (_tracer.verbose) {
					_tracer.log(
						"unsubscribed from '" + _tempString + "' (" + count + " symbols)",
						Tracer.Level.VERBOSE
					);
				}
			}
			else {
				final SymbolTradeSubscribers subscribers = getSymbolTradeSubscribers(
					repository,
					_tempString,
					false
				);
				if (subscribers != null) {
					repository.getTradeSubscribers().remove(subscribers.getSymbolUnsafe());
					subscribers.dispose();
				}
				if (_tracer.verbose) {
					_tracer.log(
						"unsubscribed from '" + _tempString + "'",
						Tracer.Level.VERBOSE
					);
				}
			}
		}

		serializer.done();

		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-stream",
			response
		);
	}

	@EventHandler
	public final void onStartHistoricalStocksTickReplayRequest(
		final StartHistoricalStocksTickReplayRequestMessage request,
		final Repository repository
	) {
		_tracer.log(
			"<-- [StartHistoricalStocksTickReplayRequestMessage] " + request.toJsonString(),
			Tracer.Level.INFO
		);

		final StartHistoricalStocksTickReplayResponseMessage response = StartHistoricalStocksTickReplayResponseMessage
			.create();
		final StartHistoricalStocksTickReplayResponseMessage.Serializer responseSerializer = response.serializer();

		try {
			final String date = request.getDate();
			if (date == null || date.isEmpty()) {
				throw new IllegalArgumentException("'date' is required");
			}

			if (request.getRateType() == null) {
				throw new IllegalArgumentException("'rateType' is required");
			}

			// Zero and negative rates are rejected; a rate of 1 passes.
			if (request.getRate() <= 0) {
				throw new IllegalArgumentException("'rate' must be greater than 0");
			}

			final String startTime = request.getStartTime();
			if (startTime != null) {
				// startTime is optional. When present it must be "now" or two digits, a colon and
				// two digits, so "9:30" is rejected and "09:30" accepted.
				if (!startTime.equals("now") && !startTime.matches("\\d{2}:\\d{2}")) {
					throw new IllegalArgumentException("invalid startTime, expected format: hh:mm (e.g. '09:30') or 'now'");
				}
			}

			final String startPoint = request.getStartPoint();
			if (startPoint == null || startPoint.isEmpty()) {
				throw new IllegalArgumentException("'startPoint' is required");
			}
			// Parsed only to check its format. The result is discarded, so anything the parser
			// throws becomes the response status.
			UtlUnit.parseDuration(startPoint, null, TimeUnit.NANOSECONDS);

			final String duration = request.getDuration();
			if (duration == null || duration.isEmpty()) {
				throw new IllegalArgumentException("'duration' is required");
			}
			UtlUnit.parseDuration(duration, null, TimeUnit.NANOSECONDS);

			// Forwarded before the flag is set, so if this send throws, the flag stays false and
			// the error is returned as the status.
			_messageSender.sendMessageThroughBus(
				"belrolin-synthetic-feed-connector",
				request.copy()
			);

			_historicalReplayRunning = true;
		}
		catch (final Throwable e) {
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
		}

		// All done
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onIsHistoricalStocksTickReplayRunningRequest(
		final IsHistoricalStocksTickReplayRunningRequestMessage request,
		final Repository repository
	) {
		if (_tracer.debug) {
			_tracer.log(
				"<-- [IsHistoricalStocksTickReplayRunningRequestMessage] " + request.toJsonString(),
				Tracer.Level.DEBUG
			);
		}

		final IsHistoricalStocksTickReplayRunningResponsetMessage response = IsHistoricalStocksTickReplayRunningResponsetMessage
			.create();
		final IsHistoricalStocksTickReplayRunningResponsetMessage.Serializer responseSerializer = response
			.serializer();

		responseSerializer.isRunning(_historicalReplayRunning);

		// All done
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onStopHistoricalStocksTickReplayRequest(
		final StopHistoricalStocksTickReplayRequestMessage request,
		final Repository repository
	) {
		_tracer.log(
			"<-- [StopHistoricalStocksTickReplayRequestMessage] " + request.toJsonString(),
			Tracer.Level.INFO
		);

		final StopHistoricalStocksTickReplayResponseMessage response = StopHistoricalStocksTickReplayResponseMessage
			.create();
		final StopHistoricalStocksTickReplayResponseMessage.Serializer responseSerializer = response.serializer();

		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-connector",
			request.copy()
		);

		// All done
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onClearStoreRequest(final ClearStoreRequestMessage request, final Repository repository) {
		_tracer.log("<-- [ClearStoreRequestMessage] clearing store", Tracer.Level.INFO);

		clearStore(repository);

		// Read directly rather than through getLastRunEODStatus, so a store with no status record
		// is left without one.
		final EODStatus eodStatus = repository.getLastRunEODStatus();
		if (eodStatus != null) {
			eodStatus.setTimestamp(0L);
			eodStatus.setState(EODState.NotRun);
			eodStatus.clearStatus();
			final EODStatus updated = EODStatus.create();
			eodStatus.copyInto(updated);
			repository.setLastRunEODStatus(updated);
		}
	}

	@EventHandler
	public final void onRunEODRequest(final RunEODRequestMessage request, final Repository repository) {
		_tracer.log(
			"<-- [RunEODRequestMessage] " + request.toJsonString(),
			Tracer.Level.INFO
		);

		checkAndResetLastRunEODStatus(repository);

		final RunEODResponseMessage response = RunEODResponseMessage.create();
		final RunEODResponseMessage.Serializer responseSerializer = response.serializer();

		// Captured before clearing, so the stamp marks the start of EOD.
		// checkAndResetLastRunEODStatus later compares it with the next midnight.
		final long eodStart = System.currentTimeMillis();
		// Never null here, because checkAndResetLastRunEODStatus creates a status when none
		// exists.
		final EODStatus eodStatus = repository.getLastRunEODStatus();
		try {
			final int topOfBookCount = clearTopOfBook(repository);
			final int lastTradesCount = clearLastTrades(repository);

			_tracer.log(
				"Cleared top of book and last trades from store (topOfBook=" + topOfBookCount +
					", lastTrades=" + lastTradesCount + ").",
				Tracer.Level.INFO
			);
		}
		finally {
			eodStatus.setTimestamp(eodStart);
			eodStatus.setState(EODState.Complete);
			final EODStatus updated = EODStatus.create();
			eodStatus.copyInto(updated);
			repository.setLastRunEODStatus(updated);
			// Read from the instance just modified, which holds the same values as the copy now
			// stored in the Repository.
			responseSerializer.state(eodStatus.getState())
				.status(eodStatus.getStatus());
		}

		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	@EventHandler
	public final void onGetLastRunEODStateRequest(final GetLastRunEODStateRequestMessage request, final Repository repository) {
		_tracer.log(
			"<-- [GetLastRunEODStateRequestMessage] " + request.toJsonString(),
			Tracer.Level.INFO
		);
		checkAndResetLastRunEODStatus(repository);

		final GetLastRunEODStateResponseMessage response = GetLastRunEODStateResponseMessage.create();
		final GetLastRunEODStateResponseMessage.Serializer responseSerializer = response.serializer();

		responseSerializer.state(repository.getLastRunEODStatus().getState());

		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	@Command(
		name = "start_historical_replay",
		displayName = "Start Historical Replay",
		description = "Replay the historical feed"
	)
	public final void startHistoricalReplay(
		@Argument(
			name = "date",
			position = 1,
			required = true,
			defaultValue = "today",
			description = "The replay date"
		) final String date,
		@Argument(
			name = "rateType",
			position = 2,
			required = true,
			defaultValue = "MultipleOfActual",
			description = "Specifies how to interpret the rate"
		) final HistoricalFeedRateType rateType,
		@Argument(
			name = "rate",
			position = 3,
			required = true,
			defaultValue = "1",
			description = "The rate (to be interpreted per the 'rateType' parameter)"
		) final int rate,
		@Argument(
			name = "startTime",
			position = 4,
			required = true,
			defaultValue = "now",
			description = "The time, specified as hh:mm, when to start the replay"
		) final String startTime,
		@Argument(
			name = "startPoint",
			position = 5,
			required = true,
			defaultValue = "9.5h",
			description = "The point in the historical feed to start the replay from"
		) final String startPoint,
		@Argument(
			name = "duration",
			position = 6,
			required = true,
			defaultValue = "6.5h",
			description = "The duration to run the replay"
		) final String duration

	) {
		final StartHistoricalStocksTickReplayRequestMessage request = StartHistoricalStocksTickReplayRequestMessage
			.create();

		final StartHistoricalStocksTickReplayRequestMessage.Serializer serializer = request
			.serializer();

		serializer
			.date(date)
			.rateType(rateType)
			.rate(rate)
			.startTime(startTime)
			.startPoint(startPoint)
			.duration(duration)
			.done();

		final StartHistoricalStocksTickReplayResponseMessage response = _engine
			.injectRequestAndWaitForReply(request, 1000);

		// The reply is disposed without reading its status, so validation errors are not shown to
		// the command caller.
		response.dispose();
	}

	@Command(
		name = "is_historical_replay_running",
		displayName = "Check If Historical Replay is Running",
		description = "Returns whether historical feed replay is running"
	)
	public final boolean isHistoricalReplayRunning() {
		final IsHistoricalStocksTickReplayRunningRequestMessage request = IsHistoricalStocksTickReplayRunningRequestMessage
			.create();

		final IsHistoricalStocksTickReplayRunningResponsetMessage response = _engine
			.injectRequestAndWaitForReply(request, 1000);

		try {
			return response.getIsRunning();
		}
		finally {
			response.dispose();
		}
	}

	@Command(
		name = "stop_historical_replay",
		displayName = "Stop Historical Replay",
		description = "Stop a running historical replay"
	)
	public final void stopHistoricalReplay() {
		final StopHistoricalStocksTickReplayResponseMessage response = _engine
			.injectRequestAndWaitForReply(StopHistoricalStocksTickReplayRequestMessage.create(), 1000);

		response.dispose();
	}

	@Command(
		name = "bounce_feed",
		displayName = "Bounce Feed",
		description = "Instructs the service to bounce the running feed"
	)
	public final void bounceFeed() throws Exception {
		_messageSender.sendMessageThroughBus(
			"belrolin-synthetic-feed-connector",
			BounceFeedMessage.create()
		);
	}

	@Command(
		name = "run_eod",
		displayName = "Run EOD",
		description = "Instructs the service to perform EOD processing"
	)
	public final String runEOD() throws Exception {
		final RunEODResponseMessage response = _engine
			.injectRequestAndWaitForReply(RunEODRequestMessage.create(), 30000);

		try {
			final XString status = response.getStatusUnsafe();
			// A missing reference and an XString holding a null value both count as no status.
			if (status == null || status.isNull()) {
				final EODState state = response.getState();
				switch (state) {
				case NotRun:
					return "Internal Error [invalid EOD state '" + state + "']";
				case Running:
				case Complete:
					return state.toString();
				default:
					throw new IllegalStateException("unknown EOD state '" + state + "'");
				}
			}
			else {
				return status.toString();
			}
		}
		finally {
			response.dispose();
		}
	}

	@Command(
		name = "is_eod_running",
		displayName = "Check if EOD is running",
		description = "Fetches whether EOD is currently running on the service or not"
	)
	public final boolean isEODRunning() {
		final GetLastRunEODStateResponseMessage response = _engine
			.injectRequestAndWaitForReply(GetLastRunEODStateRequestMessage.create(), 1000);

		try {
			switch (response.getState()) {
			case NotRun:
			case Complete:
				return false;
			case Running:
				return true;
			default:
				throw new IllegalStateException("unknown EOD state '" + response.getState() + "'");
			}
		}
		finally {
			response.dispose();
		}
	}
}
