/*
 * Starts the "feed" app on an in-process Server, records every message the server publishes
 * together with its bus name, and writes tick logs into a temporary directory that the connector
 * reads as its history location. Static helpers build trades, quotes, start requests and New York
 * timestamps, and instance helpers send requests and commands and poll until a replay ends. The
 * static initializer sets the location property, so every harness and every writeTickLog call
 * share one directory, and it is in place before any constructor starts the server.
 */
package com.belrolin.synthetic.feed;

import com.belrolin.roe.HistoricalFeedRateType;
import com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.StartHistoricalStocksTickReplayResponseMessage;
import com.belrolin.synthetic.feed.messages.BelrolinQuoteMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.server.Server;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The feed app and its replay connector on the stand-in server, with tick logs written under a temporary
 * history location by RogMessageLog and the feed's own message classes.
 */
final class FeedHarness {
	static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
	static final Path HISTORY;

	static {
		try {
			HISTORY = Files.createTempDirectory("feed-history");
		} catch (Exception e) {
			// A static initializer cannot throw a checked exception, so a failure to create the
			// directory is wrapped and the class fails to load.
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("belrolin.synthetic.feed.connector.feed.history.location", HISTORY.toString());
	}

	final Server server = new Server(new PrintStream(OutputStream.nullOutputStream()));
	/**
	 * Copy-on-write lets tests stream over the list while the listener keeps appending to it.
	 */
	final List<Map.Entry<String, IRogMessage>> sent = new CopyOnWriteArrayList<>();

	FeedHarness() throws Exception {
		// The listener is added before start, so nothing published during startup is missed.
		server.addListener((bus, message) -> sent.add(Map.entry(bus, message)));
		server.start("feed");
	}

	/** Epoch nanoseconds of New York midnight of the date plus the offset. */
	static long ns(String date, Duration sinceMidnight) {
		// toEpochMilli drops sub-millisecond precision, so dividing the result by 1_000_000 gives
		// exact epoch millis again. For a January date, New York midnight is 05:00 UTC, and 570
		// minutes later is 14:30 UTC.
		return LocalDate.parse(date).atStartOfDay(NEW_YORK).toInstant().plus(sinceMidnight).toEpochMilli() * 1_000_000L;
	}

	/** Epoch nanoseconds of 09:30 New York time on the date plus the milliseconds. */
	static long open(String date, long plusMillis) {
		// 570 minutes is 9 hours 30. plusMillis may be negative, which puts a message just before
		// the open.
		return ns(date, Duration.ofMinutes(570).plusMillis(plusMillis));
	}

	static BelrolinTradeMessage trade(String symbol, long ts, double price, int size) {
		BelrolinTradeMessage trade = BelrolinTradeMessage.create();
		trade.setSymbol(symbol);
		trade.setTimestamp(ts);
		trade.setPrice(price);
		trade.setSize(size);
		return trade;
	}

	static BelrolinQuoteMessage quote(String symbol, long ts, double bid, double ask) {
		BelrolinQuoteMessage quote = BelrolinQuoteMessage.create();
		quote.setSymbol(symbol);
		quote.setTimestamp(ts);
		quote.setBidPrice(bid);
		quote.setAskPrice(ask);
		quote.setBidSize(1);
		quote.setAskSize(2);
		return quote;
	}

	/** Writes the tick log <history>/Synthetic/tick/<yyyy>/<date> as the history service lays it out. */
	static void writeTickLog(String date, IRogMessage... messages) throws Exception {
		Properties props = new Properties();
		// The store root is the year folder, taken from the first four characters of the ISO date,
		// and the log is named by the date itself.
		props.setProperty("storeRoot", HISTORY.resolve("Synthetic/tick/" + date.substring(0, 4)).toString());
		props.setProperty("logMode", "rw");
		props.setProperty("presenceExpectation", "absent");
		RogMessageLog log = RogMessageLog.create(date, props);
		log.open();
		for (IRogMessage message : messages) {
			log.log(message);
		}
		log.close();
	}

	static StartHistoricalStocksTickReplayRequestMessage startRequest(String date, HistoricalFeedRateType rateType, int rate, String startPoint, String duration) {
		StartHistoricalStocksTickReplayRequestMessage request = StartHistoricalStocksTickReplayRequestMessage.create();
		// startTime is always "now"; a test that needs another value overwrites it through the
		// serializer afterwards.
		request.serializer().date(date).rateType(rateType).rate(rate).startTime("now").startPoint(startPoint).duration(duration).done();
		return request;
	}

	String start(StartHistoricalStocksTickReplayRequestMessage request) {
		// The status is null when the start is accepted and holds refusal text otherwise, as the
		// tests assert.
		return ((StartHistoricalStocksTickReplayResponseMessage)server.send(request)).getStatus();
	}

	Object command(String line) throws Exception {
		return server.command("feed " + line);
	}

	boolean running() throws Exception {
		return (Boolean)command("is_historical_replay_running");
	}

	static void await(BooleanSupplier condition, String what) throws Exception {
		// Polls every 20 ms and fails the test with the given description once ten seconds have
		// passed.
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Waits until the connector's replay-complete message has cleared the feed's running flag. */
	void awaitReplayEnd() throws Exception {
		await(() -> {
			try {
				return !running();
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so a failing command is
				// rethrown unchecked and ends the wait.
				throw new IllegalStateException(e);
			}
		}, "the replay to end");
	}

	<T extends IRogMessage> List<T> sent(String bus, Class<T> type) {
		// Filters the recorded pairs by exact bus name and by instance type, keeping them in
		// publication order.
		return sent.stream().filter(e -> e.getKey().equals(bus) && type.isInstance(e.getValue())).map(e -> type.cast(e.getValue())).collect(Collectors.toList());
	}
}
