/*
 * Each test writes a tick log for its own date, starts a fresh FeedHarness, runs a replay and
 * reads back the published trade prices and clock-tick times through the two helpers. Together
 * they pin down which messages fall inside the window, where ticks land, how fast a paced replay
 * runs, what a stop suppresses, which starts are refused and what the start command replays with
 * no arguments.
 */
package com.belrolin.synthetic.feed;

import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.SyntheticTradeMessage;
import com.neeve.rog.IRogMessage;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static com.belrolin.roe.HistoricalFeedRateType.Exact;
import static com.belrolin.roe.HistoricalFeedRateType.MultipleOfActual;
import static com.belrolin.synthetic.feed.FeedHarness.ns;
import static com.belrolin.synthetic.feed.FeedHarness.open;
import static com.belrolin.synthetic.feed.FeedHarness.quote;
import static com.belrolin.synthetic.feed.FeedHarness.startRequest;
import static com.belrolin.synthetic.feed.FeedHarness.trade;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules a replay rests on: its window, its clock ticks, a stop, a bad start.
 */
class ReplayRulesTest {
	static List<Double> prices(FeedHarness feed) {
		return feed.sent("belrolin-synthetic-feed", SyntheticTradeMessage.class).stream().map(SyntheticTradeMessage::getTradePrice).toList();
	}

	static List<Long> ticks(FeedHarness feed) {
		return feed.sent("belrolin-synthetic-feed", ClockTickMessage.class).stream().map(ClockTickMessage::getSourceTimestamp).toList();
	}

	@Test
	void theWindowTakesItsStartPointAndItsEndAndNothingOutside() throws Exception {
		String date = "2024-02-05";
		// Messages sit at -1, 0, 700, 2000 and 2001 ms after the open. The 2 s window from 9:30
		// keeps 0 and 2000 and drops the two outside it, so both ends are inclusive, and the quote
		// at 700 adds no price.
		FeedHarness.writeTickLog(date, trade("A", open(date, -1), 1, 1), trade("A", open(date, 0), 2, 1),
			quote("A", open(date, 700), 2, 3), trade("A", open(date, 2000), 3, 1), trade("A", open(date, 2001), 4, 1));
		FeedHarness feed = new FeedHarness();
		// A null status means the start was accepted.
		assertNull(feed.start(startRequest(date, Exact, 1000, "9.5h", "2s")));
		feed.awaitReplayEnd();
		assertEquals(List.of(2.0, 3.0), prices(feed));
	}

	@Test
	void clockTicksFallOnEachBoundaryAfterTheFirstMessageThroughTheWindowEnd() throws Exception {
		String date = "2024-02-06";
		FeedHarness.writeTickLog(date, trade("A", open(date, 500), 1, 1), trade("A", open(date, 2250), 2, 1));
		FeedHarness feed = new FeedHarness();
		feed.start(startRequest(date, Exact, 1000, "9.5h", "4s"));
		feed.awaitReplayEnd();
		long second = open(date, 0) / 1_000_000L;
		// The first message is at +500, so the first boundary is +1000, and ticks continue through
		// the window end at +4000; the trade at +2250 adds no tick of its own.
		assertEquals(List.of(second + 1000, second + 2000, second + 3000, second + 4000), ticks(feed));

		// A window without messages still ticks, from its start point.
		feed.start(startRequest(date, Exact, 1000, "10h", "2s"));
		feed.awaitReplayEnd();
		long ten = ns(date, Duration.ofHours(10)) / 1_000_000L;
		// The list still holds the first replay's four ticks, so the second replay's ticks sit at
		// indexes 4 and 5.
		assertEquals(List.of(ten + 1000, ten + 2000), ticks(feed).subList(4, 6));
		assertEquals(2, prices(feed).size());
	}

	@Test
	void aPacedReplayKeepsToLogTimeWhenTheClockBufferHoldsBoundariesBack() throws Exception {
		String date = "2024-02-09";
		IRogMessage[] trades = new IRogMessage[14];
		for (int i = 0; i < trades.length; i++) {
			// Pairs of trades at 850 and 950 ms into each of the first seven seconds: i=0 gives
			// 850, i=1 gives 950 and i=13 gives 6950.
			trades[i] = trade("A", open(date, (i / 2) * 1000L + (i % 2 == 0 ? 850 : 950)), i, 1);
		}
		FeedHarness.writeTickLog(date, trades);
		// The buffer is set only while the harness is built and is cleared in finally, so later
		// harnesses do not see it.
		System.setProperty("belrolin.synthetic.feed.connector.clock.buffer.ms", "900");
		FeedHarness feed;
		try {
			feed = new FeedHarness();
		} finally {
			System.clearProperty("belrolin.synthetic.feed.connector.clock.buffer.ms");
		}
		long started = System.nanoTime();
		feed.start(startRequest(date, MultipleOfActual, 4, "9.5h", "8s"));
		feed.awaitReplayEnd();
		// 7.15s of log from the first trade at four times its pace take about 1.8s; each boundary held
		// back behind an earlier trade must not add its lag to the next one's wait.
		assertTrue(System.nanoTime() - started < 2_400_000_000L, "took " + (System.nanoTime() - started) / 1_000_000 + "ms");
		assertEquals(14, prices(feed).size());
		// One tick for each whole second up to the 8 s window end.
		assertEquals(8, ticks(feed).size());
	}

	@Test
	void aStopEndsTheReplayWithoutTheClosingTicks() throws Exception {
		String date = "2024-02-07";
		IRogMessage[] trades = new IRogMessage[10];
		for (int i = 0; i < trades.length; i++) {
			trades[i] = trade("A", open(date, i * 1000L), i, 1);
		}
		FeedHarness.writeTickLog(date, trades);
		FeedHarness feed = new FeedHarness();
		// Rate 1 with a one-hour window would play all ten seconds of trades in real time without
		// the stop.
		feed.command("start_historical_replay " + date + " MultipleOfActual 1 now 9.5h 1h");
		FeedHarness.await(() -> !prices(feed).isEmpty(), "the first trade");
		feed.command("stop_historical_replay");
		feed.awaitReplayEnd();
		// Fewer than four trades and four ticks means the stop took effect within a few seconds of
		// log time.
		assertTrue(prices(feed).size() < 4, "trades after the stop: " + prices(feed));
		assertTrue(ticks(feed).size() < 4, "ticks after the stop: " + ticks(feed));
	}

	@Test
	void aBadStartIsRefusedInItsStatusAndNothingRuns() throws Exception {
		FeedHarness feed = new FeedHarness();
		String date = "2024-02-08";
		assertEquals("'rate' must be greater than 0", feed.start(startRequest(date, Exact, 0, "9.5h", "1s")));
		assertEquals("'date' is required", feed.start(startRequest("", Exact, 1, "9.5h", "1s")));
		assertTrue(feed.start(startRequest(date, MultipleOfActual, 1, "9.5h", "1x")).startsWith("invalid duration '1x'"));
		StartHistoricalStocksTickReplayRequestMessage badTime = startRequest(date, Exact, 1, "9.5h", "1s");
		badTime.serializer().startTime("9:30").done();
		// A start time given as a clock time in this form is refused.
		assertTrue(feed.start(badTime).startsWith("invalid startTime"));
		assertFalse(feed.running());
		// No refused start is forwarded to the connector's bus.
		assertTrue(feed.sent("belrolin-synthetic-feed-connector", StartHistoricalStocksTickReplayRequestMessage.class).isEmpty());

		// A date without a log is taken, and the connector's completion clears the running flag.
		assertNull(feed.start(startRequest(date, Exact, 1, "9.5h", "1s")));
		feed.awaitReplayEnd();
	}

	@Test
	void theStartCommandsDefaultDateReplaysTodaysLog() throws Exception {
		String today = LocalDate.now(FeedHarness.NEW_YORK).toString();
		// Half a second before the default window (9.5h for 6.5h) ends.
		FeedHarness.writeTickLog(today, trade("A", ns(today, Duration.ofMillis(57_599_500)), 7, 1));
		FeedHarness feed = new FeedHarness();
		feed.command("start_historical_replay");
		feed.awaitReplayEnd();
		assertEquals(List.of(7.0), prices(feed));
		// The only tick is at 16:00, the first boundary after the lone message and also the window
		// end.
		assertEquals(List.of(ns(today, Duration.ofHours(16)) / 1_000_000L), ticks(feed));
	}
}
