package com.belrolin.synthetic.feed;

import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.ClockTickMessage;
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
import com.belrolin.roe.LiveStocksTradeDataMessage;
import com.belrolin.roe.LiveTopOfBookStocksQuoteDataMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.RunEODRequestMessage;
import com.belrolin.roe.RunEODResponseMessage;
import com.belrolin.roe.StocksQuoteFieldsWithSymbol;
import com.belrolin.roe.SubscribeLiveStocksTradesResponseMessage;
import com.belrolin.roe.SyntheticTradeMessage;
import com.belrolin.roe.UnsubscribeLiveStocksTradesResponseMessage;
import com.belrolin.synthetic.feed.messages.BounceFeedMessage;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogJson;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static com.belrolin.synthetic.feed.FeedHarness.open;
import static com.belrolin.synthetic.feed.FeedHarness.quote;
import static com.belrolin.synthetic.feed.FeedHarness.trade;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test per job of the feed app and its connector, through the stand-in server.
 */
class FeedJobsTest {
	static final String DATE = "2024-01-02";

	@BeforeAll
	static void tickLog() throws Exception {
		FeedHarness.writeTickLog(DATE,
			trade("AAPL", open(DATE, 0), 100, 10), quote("AAPL", open(DATE, 0), 99.9, 100.1),
			trade("MSFT", open(DATE, 400), 300, 20), quote("MSFT", open(DATE, 400), 299.9, 300.1),
			trade("AAPL", open(DATE, 1500), 101, 30), quote("AAPL", open(DATE, 1500), 100.9, 101.1));
	}

	static IRogMessage line(String json) {
		return (IRogMessage)RogJson.fromLine(json);
	}

	@Test
	void startReplayCommandPublishesTheLogAndTheSnapshotsAnswerFromIt() throws Exception {
		FeedHarness feed = new FeedHarness();
		feed.command("start_historical_replay " + DATE + " MultipleOfActual 10 now 9.5h 2s");
		assertTrue(feed.running());
		feed.awaitReplayEnd();

		List<SyntheticTradeMessage> trades = feed.sent("belrolin-synthetic-feed", SyntheticTradeMessage.class);
		assertEquals(List.of(100.0, 300.0, 101.0), trades.stream().map(SyntheticTradeMessage::getTradePrice).toList());
		assertEquals(open(DATE, 400) / 1_000_000L, trades.get(1).getExchangeTimestamp());
		assertEquals(List.of(open(DATE, 1000) / 1_000_000L, open(DATE, 2000) / 1_000_000L),
			feed.sent("belrolin-synthetic-feed", ClockTickMessage.class).stream().map(ClockTickMessage::getSourceTimestamp).toList());

		GetLiveTopOfBookStocksQuotesResponseMessage book = (GetLiveTopOfBookStocksQuotesResponseMessage)feed.server.send(
			line("{\"type\":\"GetLiveTopOfBookStocksQuotesRequestMessage\",\"symbols\":[\"AAPL\",\"IBM\",\"MSFT\"]}"));
		assertEquals(List.of("AAPL", "MSFT"), Arrays.stream(book.getQuotes()).map(StocksQuoteFieldsWithSymbol::getSymbol).toList());
		assertEquals(100.9, book.getQuotes()[0].getBidPrice());
		assertEquals(List.of(false, false), book.getField("halted"));

		GetLiveLastStocksTradesResponseMessage last = (GetLiveLastStocksTradesResponseMessage)feed.server.send(
			line("{\"type\":\"GetLiveLastStocksTradesRequestMessage\",\"symbols\":[\"AAPL\"]}"));
		assertEquals(1, last.getTrades().length);
		assertEquals(101.0, last.getTrades()[0].getTradePrice());
		assertEquals(open(DATE, 1500) / 1_000_000L, last.getTrades()[0].getExchangeTimestamp());
	}

	@Test
	void isReplayRunningAnswersTheRequestAndTheCommand() throws Exception {
		FeedHarness feed = new FeedHarness();
		assertEquals(Boolean.FALSE, feed.command("is_historical_replay_running"));
		assertEquals("{\"isRunning\":false}", feed.server.send(line("{\"type\":\"IsHistoricalStocksTickReplayRunningRequestMessage\"}")).toJsonString());
		feed.command("start_historical_replay " + DATE + " MultipleOfActual 1 now 9.5h 2s");
		assertEquals("{\"isRunning\":true}", feed.server.send(line("{\"type\":\"IsHistoricalStocksTickReplayRunningRequestMessage\"}")).toJsonString());
		feed.awaitReplayEnd();
	}

	@Test
	void bounceFeedReachesTheConnectorBus() throws Exception {
		FeedHarness feed = new FeedHarness();
		feed.command("bounce_feed");
		assertEquals(1, feed.sent("belrolin-synthetic-feed-connector", BounceFeedMessage.class).size());
	}

	@Test
	void receiptTimesFollowQuotesAndTrades() throws Exception {
		FeedHarness feed = new FeedHarness();
		long before = System.currentTimeMillis();
		feed.server.send(trade("AAPL", open(DATE, 0), 100, 1));
		GetLatestLiveStocksTradeReceiptTimeResponseMessage tradeTime = (GetLatestLiveStocksTradeReceiptTimeResponseMessage)feed.server.send(GetLatestLiveStocksTradeReceiptTimeRequestMessage.create());
		GetLatestLiveStocksQuoteReceiptTimeResponseMessage quoteTime = (GetLatestLiveStocksQuoteReceiptTimeResponseMessage)feed.server.send(GetLatestLiveStocksQuoteReceiptTimeRequestMessage.create());
		assertTrue(tradeTime.getLatestTradeReceiptTime() >= before);
		assertEquals(0, quoteTime.getLatestQuoteReceiptTime());
		feed.server.send(quote("AAPL", open(DATE, 0), 99, 101));
		quoteTime = (GetLatestLiveStocksQuoteReceiptTimeResponseMessage)feed.server.send(GetLatestLiveStocksQuoteReceiptTimeRequestMessage.create());
		assertTrue(quoteTime.getLatestQuoteReceiptTime() >= before);
	}

	@Test
	void subscriptionsStreamLiveDataUntilUnsubscribed() throws Exception {
		FeedHarness feed = new FeedHarness();
		feed.server.send(line("{\"type\":\"SubscribeLiveTopOfBookStocksQuotesRequestMessage\",\"symbols\":[\"AAPL\"],\"requestId\":5}"));
		feed.server.send(line("{\"type\":\"SubscribeLiveStocksTradesRequestMessage\",\"symbols\":[\"AAPL\",\"MSFT\"],\"requestId\":6}"));
		assertEquals(6, feed.sent("belrolin-synthetic-feed-stream", SubscribeLiveStocksTradesResponseMessage.class).get(0).getRequestId());
		feed.server.send(quote("AAPL", open(DATE, 0), 99, 101));
		feed.server.send(quote("MSFT", open(DATE, 0), 299, 301));
		feed.server.send(trade("MSFT", open(DATE, 0), 300, 1));
		List<LiveTopOfBookStocksQuoteDataMessage> quotes = feed.sent("belrolin-synthetic-feed-stream", LiveTopOfBookStocksQuoteDataMessage.class);
		assertEquals(List.of("AAPL"), quotes.stream().map(LiveTopOfBookStocksQuoteDataMessage::getSymbol).toList());
		assertEquals("Synthetic", quotes.get(0).getDataset().toString());
		assertEquals(1, feed.sent("belrolin-synthetic-feed-stream", LiveStocksTradeDataMessage.class).size());

		feed.server.send(line("{\"type\":\"UnsubscribeLiveTopOfBookStocksQuotesRequestMessage\",\"symbols\":[\"AAPL\"],\"requestId\":7}"));
		feed.server.send(line("{\"type\":\"UnsubscribeLiveStocksTradesRequestMessage\",\"symbols\":[\"*\"],\"requestId\":8}"));
		assertEquals(8, feed.sent("belrolin-synthetic-feed-stream", UnsubscribeLiveStocksTradesResponseMessage.class).get(0).getRequestId());
		feed.server.send(quote("AAPL", open(DATE, 1), 99, 101));
		feed.server.send(trade("MSFT", open(DATE, 1), 300, 1));
		feed.server.send(trade("AAPL", open(DATE, 1), 100, 1));
		assertEquals(1, feed.sent("belrolin-synthetic-feed-stream", LiveTopOfBookStocksQuoteDataMessage.class).size());
		assertEquals(1, feed.sent("belrolin-synthetic-feed-stream", LiveStocksTradeDataMessage.class).size());
		assertEquals(3, feed.sent("belrolin-synthetic-feed", SyntheticTradeMessage.class).size());
	}

	@Test
	void runEODClearsTheBookKeepsSubscriptionsAndReportsItsState() throws Exception {
		FeedHarness feed = new FeedHarness();
		assertEquals(EODState.NotRun, ((GetLastRunEODStateResponseMessage)feed.server.send(GetLastRunEODStateRequestMessage.create())).getState());
		feed.server.send(line("{\"type\":\"SubscribeLiveStocksTradesRequestMessage\",\"symbols\":[\"AAPL\"]}"));
		feed.server.send(trade("AAPL", open(DATE, 0), 100, 1));
		assertEquals("Complete", feed.command("run_eod"));
		assertEquals(Boolean.FALSE, feed.command("is_eod_running"));
		assertEquals(EODState.Complete, ((GetLastRunEODStateResponseMessage)feed.server.send(GetLastRunEODStateRequestMessage.create())).getState());
		assertEquals(EODState.Complete, ((RunEODResponseMessage)feed.server.send(RunEODRequestMessage.create())).getState());
		assertEquals(0, ((GetLiveLastStocksTradesResponseMessage)feed.server.send(line("{\"type\":\"GetLiveLastStocksTradesRequestMessage\",\"symbols\":[\"AAPL\"]}"))).getTrades().length);
		feed.server.send(trade("AAPL", open(DATE, 1), 100, 1));
		assertEquals(2, feed.sent("belrolin-synthetic-feed-stream", LiveStocksTradeDataMessage.class).size());
	}

	@Test
	void clearStoreEmptiesEverythingAndResetsEOD() throws Exception {
		FeedHarness feed = new FeedHarness();
		feed.server.send(line("{\"type\":\"SubscribeLiveTopOfBookStocksQuotesRequestMessage\",\"symbols\":[\"AAPL\"]}"));
		feed.server.send(quote("AAPL", open(DATE, 0), 99, 101));
		feed.server.send(trade("AAPL", open(DATE, 0), 100, 1));
		feed.command("run_eod");
		feed.server.send(quote("AAPL", open(DATE, 1), 99, 101));
		feed.server.send(ClearStoreRequestMessage.create());
		assertEquals(0, ((GetLiveTopOfBookStocksQuotesResponseMessage)feed.server.send(line("{\"type\":\"GetLiveTopOfBookStocksQuotesRequestMessage\",\"symbols\":[\"AAPL\"]}"))).getQuotes().length);
		assertEquals(0, ((GetLatestLiveStocksQuoteReceiptTimeResponseMessage)feed.server.send(GetLatestLiveStocksQuoteReceiptTimeRequestMessage.create())).getLatestQuoteReceiptTime());
		assertEquals(0, ((GetLatestLiveStocksTradeReceiptTimeResponseMessage)feed.server.send(GetLatestLiveStocksTradeReceiptTimeRequestMessage.create())).getLatestTradeReceiptTime());
		assertEquals(EODState.NotRun, ((GetLastRunEODStateResponseMessage)feed.server.send(GetLastRunEODStateRequestMessage.create())).getState());
		feed.server.send(quote("AAPL", open(DATE, 2), 99, 101));
		assertEquals(2, feed.sent("belrolin-synthetic-feed-stream", LiveTopOfBookStocksQuoteDataMessage.class).size());
	}

	@Test
	void pingIsAnswered() throws Exception {
		assertInstanceOf(PingResponseMessage.class, new FeedHarness().server.send(PingRequestMessage.create()));
	}
}
