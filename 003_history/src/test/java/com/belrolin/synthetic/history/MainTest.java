/*
 * Starts one server hosting the "history" app once for the whole class, with its data location,
 * streaming endpoint and window limits set as system properties. Every test reaches it through
 * send, which builds a request from field pairs. Tests share that server, its files and the list
 * of published messages, so fetch tests wait for the runners of the same kind to go idle before
 * starting another. Logs are read back from the data location line by line, and OHLC streams are
 * read over a plain socket.
 */
package com.belrolin.synthetic.history;

import com.belrolin.roe.EODState;
import com.belrolin.roe.GetHistoricalStocksOHLCsResponseMessage;
import com.belrolin.roe.GetHistoricalStocksOHLCsResponseMessage2;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.roe.GetTopGainerStocksResponseMessage;
import com.belrolin.roe.OpenHistoricalStocksOHLCStreamResponseMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.PublishHistoricalStocksOHLCsResponseMessage;
import com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.StocksHistoricalOHLCSymbolData;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.roe.StocksOHLCFields;
import com.belrolin.roe.SymbolDayGain;
import com.belrolin.synthetic.feed.messages.BelrolinQuoteMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.belrolin.synthetic.feed.messages.HistoricalTicksReplayCompleteMessage;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogJson;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.server.Server;
import com.neeve.sma.MessageView;
import com.neeve.sma.spi.connector.Connector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The history app as the stand-in server hosts it: one test per job, then the rules they rest on.
 */
public class MainTest {

    private static final ZoneId ET = ZoneId.of("America/New_York");
    /**
     * Passed as the stream start expiry; the expiry test sleeps 500 ms past it.
     */
    private static final int EXPIRY_MS = 1000;
    private static Path location;
    private static Server server;
    /**
     * Holds every published message except replies, in arrival order; the publish test clears it
     * first because all tests share it.
     */
    private static final List<IRogMessage> published = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        location = Files.createTempDirectory("history");
        // These properties are all set before server.start below, so they are in place when the
        // app starts.
        System.setProperty("belrolin.synthetic.history.location", location.toString());
        System.setProperty("belrolin.synthetic.history.streaming.ifaddr", "127.0.0.1");
        // Port 0 asks the OS for a free port; the socket is closed before the server binds the
        // same number as its streaming base port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("belrolin.synthetic.history.streaming.basePort", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("belrolin.synthetic.history.streaming.startExpiryTime", String.valueOf(EXPIRY_MS));
        // A limit of 3 days, which the window test meets with requests for 4 and 5 days.
        System.setProperty("belrolin.history.window.synthetic.trades.maxDays", "3");
        // Lookbacks of 3650 days admit the recent days used here but not the 1990 ones the window
        // test expects to be refused.
        System.setProperty("belrolin.history.window.synthetic.quotes.lookbackDays", "3650");
        System.setProperty("belrolin.history.window.synthetic.ohlc-1h.lookbackDays", "3650");
        server = new Server(new PrintStream(OutputStream.nullOutputStream()));
        // Replies come back from send, so only messages on other buses are recorded.
        server.addListener((bus, message) -> { if (!bus.equals("reply")) published.add(message); });
        server.start("history");
    }

    @AfterAll
    static void cleanUp() throws IOException {
        try (Stream<Path> files = Files.walk(location)) {
            // Reverse order lists each file before its parent directory, so every directory is
            // empty when it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Sends a request given as type and field, value pairs, and returns the reply. */
    @SuppressWarnings("unchecked")
    private static <T> T send(String type, Object... fields) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", type);
        // Fields come in name, value pairs, and the LinkedHashMap keeps "type" first and the rest
        // in call order; an odd count fails with an index error.
        for (int i = 0; i < fields.length; i += 2) {
            line.put((String)fields[i], fields[i + 1]);
        }
        try {
            // The map is written to JSON with the node mapper and parsed back into the message
            // class that "type" names.
            return (T)server.send((IRogMessage)RogJson.fromLine(RogNodeImpl.JSON.writeValueAsString(line)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String status(Object reply) {
        // The status is read by field name, so this works for any reply type; null means the
        // request was accepted.
        return (String)((RogNodeImpl)reply).getField("status");
    }

    private static long et(String dateTime) {
        return LocalDateTime.parse(dateTime).atZone(ET).toInstant().toEpochMilli();
    }

    private static boolean isRunning(String kind) {
        // Builds names such as IsStocksTickHistoryFetchRunningRequestMessage from the kind passed
        // in.
        return (Boolean)((RogNodeImpl)send("IsStocks" + kind + "HistoryFetchRunningRequestMessage")).getField("isRunning");
    }

    private static void awaitIdle(String kind) throws InterruptedException {
        // Polls at most 600 times at 50 ms, that is 30 s, before the assertion below fails.
        for (int i = 0; i < 600 && isRunning(kind); i++) {
            Thread.sleep(50);
        }
        assertFalse(isRunning(kind));
    }

    /** The lines of a log as JSON objects ("type" names the message). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> readLog(String... path) throws IOException {
        List<Map<String, Object>> log = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(location.toString(), path))) {
            // Each line of the log is one message written as a JSON object.
            log.add(RogNodeImpl.JSON.readValue(line, Map.class));
        }
        return log;
    }

    ////////////////////////////////////////////////////////////////////////// jobs

    @Test
    void pingClearStoreAndLastEodState() {
        assertInstanceOf(PingResponseMessage.class, send("PingRequestMessage"));
        // Clearing the store answers with no reply at all.
        assertNull(send("ClearStoreRequestMessage"));
        assertEquals(EODState.NotRun, ((GetLastRunEODStateResponseMessage)send("GetLastRunEODStateRequestMessage")).getState());
    }

    @Test
    void ohlcFetchesOnlyValidate() {
        for (String kind : new String[] {"Second", "Minute", "Hour", "Day"}) {
            // With a start date each OHLC fetch kind is accepted yet is not running at the next
            // check; without a start date it is refused.
            assertNull(status(send("StartStocks" + kind + "OHLCHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-02T00:00"))));
            assertEquals("invalid start date", status(send("StartStocks" + kind + "OHLCHistoryFetchRequestMessage", "symbols", List.of("AAPL"))));
            assertFalse(isRunning(kind + "OHLC"));
            // The kind is lower-cased into the refusal text, for example "a second OHLC history
            // fetch ...".
            assertEquals("a " + kind.toLowerCase() + " OHLC history fetch is not currently in progress", status(send("CancelStocks" + kind + "OHLCHistoryFetchRequestMessage")));
        }
    }

    @Test
    void tickFetchOfTwoSymbolsWritesOneTimeOrderedLogThatTheConnectorReplays() throws Exception {
        assertNull(status(send("StartStocksTickHistoryFetchRequestMessage", "symbols", List.of("AAPL", "MSFT"), "startDate", et("2024-01-02T00:00"), "numDays", 1)));
        assertTrue(isRunning("Tick"));
        awaitIdle("Tick");
        // The fetch is idle, so a cancel is refused.
        assertEquals("a tick history fetch is not currently in progress", status(send("CancelStocksTickHistoryFetchRequestMessage")));

        List<Map<String, Object>> log = readLog("Synthetic", "tick", "2024", "2024-01-02");
        // 23400 is the number of seconds from 9:30 to 16:00. Four messages a second of each kind
        // for each of two symbols gives 2 × 2 × 4 × 23400 = 187200 lines.
        assertEquals(2 * 2 * 4 * 23400, log.size());
        assertEquals(List.of("AAPL", "MSFT"), log.stream().map(m -> m.get("symbol")).distinct().collect(Collectors.toList()));
        // Timestamps never decrease from line to line, so the two symbols' messages are
        // interleaved in time order.
        for (int i = 1; i < log.size(); i++) {
            assertTrue(((Number)log.get(i).get("timestamp")).longValue() >= ((Number)log.get(i - 1).get("timestamp")).longValue());
        }

        // the feed's connector replays the first second of the day from that log
        System.setProperty("belrolin.synthetic.feed.connector.feed.history.location", location.toString());
        Connector connector = new com.belrolin.synthetic.feed.connector.Main();
        connector.open(System.getProperties());
        List<MessageView> replayed = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> complete = new CompletableFuture<>();
        Thread runner = new Thread(() -> {
            try {
                // The callback completes the future on the replay-complete message and keeps only
                // trades and quotes.
                connector.run((message, a, b, c, d, e, attachment) -> {
                    if (message instanceof HistoricalTicksReplayCompleteMessage) complete.complete(null);
                    else if (message instanceof BelrolinTradeMessage || message instanceof BelrolinQuoteMessage) replayed.add(message);
                });
            } catch (Exception e) {
                complete.completeExceptionally(e);
            }
        });
        runner.setDaemon(true);
        runner.start();
        // Waits up to 5 s for the runner thread to reach the waiting state inside run before a
        // request is handed to the connector.
        for (int i = 0; i < 500 && runner.getState() != Thread.State.WAITING; i++) Thread.sleep(10);
        StartHistoricalStocksTickReplayRequestMessage replay = (StartHistoricalStocksTickReplayRequestMessage)RogJson.fromLine(
                "{\"type\":\"StartHistoricalStocksTickReplayRequestMessage\",\"date\":\"2024-01-02\",\"rateType\":\"MultipleOfActual\",\"rate\":1000,\"startTime\":\"now\",\"startPoint\":\"9.5h\",\"duration\":\"1s\"}");
        // Rate 1000 plays the one-second window a thousand times faster than the log.
        connector.processOutbound(replay, () -> { }, 0);
        // A failure inside run completes the future exceptionally, and get rethrows it here.
        complete.get(30, TimeUnit.SECONDS);
        connector.close();
        // ticks at 0, 250, 500, 750 and 1000 ms, a trade and a quote of each symbol
        assertEquals(20, replayed.size());
        assertEquals(10, replayed.stream().filter(m -> m instanceof BelrolinTradeMessage).count());
        assertEquals(List.of("AAPL", "MSFT"), replayed.stream().map(m -> ((RogNodeImpl)m).getField("symbol")).distinct().collect(Collectors.toList()));
    }

    @Test
    void quoteAndTradeFetchesOfOneSymbolAndDateBothWriteTheirLogs() throws Exception {
        assertNull(status(send("StartStocksQuoteHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-03T00:00"), "numDays", 1)));
        // Quote and trade fetches run side by side, so the trade start is accepted while the quote
        // fetch is running.
        assertNull(status(send("StartStocksTradeHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-03T00:00"), "numDays", 1)));
        assertTrue(isRunning("Quote"));
        // A second quote fetch is refused while the first one runs, even for another symbol.
        assertEquals("a quote history fetch is already in progress",
                status(send("StartStocksQuoteHistoryFetchRequestMessage", "symbols", List.of("MSFT"), "startDate", et("2024-01-03T00:00"), "numDays", 1)));
        awaitIdle("Quote");
        awaitIdle("Trade");
        assertEquals("a quote history fetch is not currently in progress", status(send("CancelStocksQuoteHistoryFetchRequestMessage")));

        // Quote and trade logs are kept per symbol and date under their own kind folder, unlike
        // the tick log, which is kept per date.
        List<Map<String, Object>> quotes = readLog("Synthetic", "quote", "2024", "AAPL-2024-01-03");
        List<Map<String, Object>> trades = readLog("Synthetic", "trade", "2024", "AAPL-2024-01-03");
        // One symbol at four messages a second over 23400 seconds.
        assertEquals(4 * 23400, quotes.size());
        assertEquals(4 * 23400, trades.size());
        assertTrue(quotes.stream().allMatch(m -> m.get("type").equals("BelrolinQuoteMessage")));
        assertTrue(trades.stream().allMatch(m -> m.get("type").equals("BelrolinTradeMessage")));
    }

    @Test
    void aRunningFetchCanBeCancelled() throws Exception {
        assertNull(status(send("StartStocksTradeHistoryFetchRequestMessage", "symbols", List.of("MSFT"), "startDate", et("2024-01-04T00:00"), "numDays", 1)));
        // wait for the fetch to begin, so the cancel reaches a running task: wait for its log
        Path log = location.resolve("Synthetic/trade/2024/MSFT-2024-01-04");
        // Polls every 5 ms, for up to 10 s, until the fetch has created its log.
        for (long deadline = System.currentTimeMillis() + 10_000; !Files.exists(log); Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < deadline, "the fetch did not begin");
        }
        // The cancel succeeds, and the fetch is idle right after it.
        assertNull(status(send("CancelStocksTradeHistoryFetchRequestMessage")));
        assertFalse(isRunning("Trade"));
        // the runner has one thread: a weekend fetch queued behind the cancelled one ends after it
        assertNull(status(send("StartStocksTradeHistoryFetchRequestMessage", "symbols", List.of("MSFT"), "startDate", et("2024-01-06T00:00"), "numDays", 1)));
        awaitIdle("Trade");
    }

    /**
     * Each row's candle count follows from its range: 10 seconds, 60 minutes, 7 hourly candles
     * from 9:30 to 15:30 on each of two days, and 5 weekdays in the week.
     */
    private static final Object[][] FREQUENCIES = {
        // frequency, from, to, candles per symbol, first candle (Monday 2024-01-01 to Sunday 2024-01-07)
        {"Second", "2024-01-02T09:30:00", "2024-01-02T09:30:09", 10, "2024-01-02T09:30:00"},
        {"Minute", "2024-01-02T09:30:00", "2024-01-02T10:29:00", 60, "2024-01-02T09:30:00"},
        {"Hour", "2024-01-02T00:00:00", "2024-01-03T23:59:00", 14, "2024-01-02T09:30:00"},
        {"Day", "2024-01-01T00:00:00", "2024-01-07T23:59:00", 5, "2024-01-01T09:30:00"},
    };

    @Test
    void getHistoricalOhlcsForEachFrequency() {
        for (Object[] f : FREQUENCIES) {
            GetHistoricalStocksOHLCsResponseMessage response = send("GetHistoricalStocksOHLCsRequestMessage",
                    "symbol", "AAPL", "frequency", f[0], "fromAsTimestamp", et((String)f[1]), "toAsTimestamp", et((String)f[2]));
            assertNull(response.getStatus(), (String)f[0]);
            assertEquals("AAPL", response.getSymbol());
            assertFalse(response.getEmpty());
            StocksOHLCFields[] candles = response.getCandles();
            assertEquals(f[3], candles.length, (String)f[0]);
            assertEquals(et((String)f[4]), candles[0].getTimestamp());
            // Every candle's open and close lie between its low and its high.
            assertTrue(Arrays.stream(candles).allMatch(c -> c.getLow() <= c.getOpen() && c.getOpen() <= c.getHigh() && c.getLow() <= c.getClose() && c.getClose() <= c.getHigh()));
        }
    }

    private static List<List<Object>> values(StocksOHLCFields[] candles) {
        // Flattens each candle to a list of its values, so two arrays compare by content.
        return Arrays.stream(candles).map(c -> List.<Object>of(c.getTimestamp(), c.getOpen(), c.getHigh(), c.getLow(), c.getClose(), c.getVolume(), c.getCount()))
                .collect(Collectors.toList());
    }

    @Test
    void getHistoricalOhlcs2ForEachFrequencySkipsUnsupportedSymbols() {
        for (Object[] f : FREQUENCIES) {
            GetHistoricalStocksOHLCsResponseMessage2 response = send("GetHistoricalStocksOHLCsRequestMessage2",
                    "symbols", List.of("AAPL", "ZZZZ", "MSFT"), "frequency", f[0], "fromAsTimestamp", et((String)f[1]), "toAsTimestamp", et((String)f[2]));
            assertNull(response.getStatus());
            StocksHistoricalOHLCSymbolData[] data = response.getSymbolData();
            assertEquals(List.of("AAPL", "MSFT"), Arrays.stream(data).map(StocksHistoricalOHLCSymbolData::getSymbol).collect(Collectors.toList()));
            GetHistoricalStocksOHLCsResponseMessage single = send("GetHistoricalStocksOHLCsRequestMessage",
                    "symbol", "MSFT", "frequency", f[0], "fromAsTimestamp", et((String)f[1]), "toAsTimestamp", et((String)f[2]));
            StocksOHLCFields[] candles = data[1].getCandles();
            assertEquals(f[3], candles.length, (String)f[0]);
            assertFalse(data[1].getEmpty());
            // The candles in the batch reply match those of the single-symbol request.
            assertEquals(values(single.getCandles()), values(candles));
        }
    }

    @Test
    void publishSendsEachCandleAndCountsThem() {
        // Cleared first because other tests may already have published into the shared list.
        published.clear();
        PublishHistoricalStocksOHLCsResponseMessage response = send("PublishHistoricalStocksOHLCsRequestMessage",
                "symbol", "AAPL", "frequency", "Minute", "fromAsTimestamp", et("2024-01-02T09:30:00"), "toAsTimestamp", et("2024-01-02T09:39:00"));
        assertNull(response.getStatus());
        // The minutes from 9:30 through 9:39 inclusive give 10 candles, one published message
        // each.
        assertEquals(10, response.getCount());
        assertEquals(10, published.size());
        assertTrue(published.stream().allMatch(m -> m instanceof StocksMinuteOHLCMessage && "AAPL".equals(((StocksMinuteOHLCMessage)m).getSymbol())));
        assertEquals(et("2024-01-02T09:39:00"), ((StocksMinuteOHLCMessage)published.get(9)).getTimestamp());
        // Without a "to" the request is refused in its status.
        assertEquals("'to' is required", status(send("PublishHistoricalStocksOHLCsRequestMessage",
                "symbol", "AAPL", "frequency", "Hour", "fromAsTimestamp", et("2024-01-02T00:00"))));
    }

    private static OpenHistoricalStocksOHLCStreamResponseMessage open(String symbol) {
        // Every stream opened through this helper covers the same ten minutes.
        return send("OpenHistoricalStocksOHLCStreamRequestMessage",
                "symbol", symbol, "frequency", "Minute", "fromAsTimestamp", et("2024-01-02T09:30:00"), "toAsTimestamp", et("2024-01-02T09:39:00"));
    }

    /** Connects to the stream's endpoint, sends the start request and returns what comes back until the server closes or goes quiet. */
    private static List<RogNodeImpl> stream(OpenHistoricalStocksOHLCStreamResponseMessage opened) throws IOException {
        String descriptor = opened.getStreamConnectionDescriptor();
        assertTrue(descriptor.startsWith("ether://.&ifaddr=127.0.0.1&port="), descriptor);
        List<RogNodeImpl> received = new ArrayList<>();
        String host = descriptor.substring(descriptor.indexOf("ifaddr=") + 7, descriptor.indexOf("&port="));
        try (Socket socket = new Socket(host, Integer.parseInt(descriptor.substring(descriptor.lastIndexOf('=') + 1)))) {
            // A read that waits longer than 3 s throws, so a server that stops sending without
            // closing the socket fails the test.
            socket.setSoTimeout(3000);
            // The start request is a single JSON line naming the stream id that the open reply
            // returned.
            socket.getOutputStream().write(("{\"type\":\"StartHistoricalStocksOHLCStreamRequestMessage\",\"streamId\":" + opened.getStreamId() + "}\n").getBytes(StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                received.add(RogJson.fromLine(line));
                // An error message ends the read without waiting for the server to close the
                // socket.
                if (line.contains("HistoricalOHLCStreamErrorMessage")) break;
            }
        }
        return received;
    }

    @Test
    void anOpenedStreamHandsItsCandlesToTheClient() throws Exception {
        assertEquals("'from' is required", status(send("OpenHistoricalStocksOHLCStreamRequestMessage",
                "symbol", "AAPL", "frequency", "Hour", "toAsTimestamp", et("2024-01-02T23:59"))));
        OpenHistoricalStocksOHLCStreamResponseMessage opened = open("AAPL");
        assertNull(opened.getStatus());
        assertEquals(EXPIRY_MS, opened.getStartExpiryTime());
        List<RogNodeImpl> received = stream(opened);
        // A start message, ten candles and an end message.
        assertEquals(12, received.size());
        assertEquals("HistoricalOHLCStreamStartMessage", received.get(0).getClass().getSimpleName());
        assertEquals(opened.getStreamId(), ((Number)received.get(0).getField("streamId")).longValue());
        assertTrue(received.subList(1, 11).stream().allMatch(m -> m instanceof StocksMinuteOHLCMessage));
        assertEquals("HistoricalOHLCStreamEndMessage", received.get(11).getClass().getSimpleName());
        assertEquals(10, ((Number)received.get(11).getField("count")).intValue());
        // the next stream gets the next id, on the same endpoint
        OpenHistoricalStocksOHLCStreamResponseMessage next = open("MSFT");
        // Ids go up by one for each opened stream, and the next stream is served on the same
        // endpoint.
        assertEquals(opened.getStreamId() + 1, next.getStreamId());
        assertEquals(12, stream(next).size());
    }

    @Test
    void getTopGainerStocks() {
        // maxCount 0 yields more than one gainer, so it does not cap the list at zero.
        GetTopGainerStocksResponseMessage response = send("GetTopGainerStocksRequestMessage", "dateAsTimestamp", et("2024-01-02T00:00"), "gainThreshold", 2.0, "maxCount", 0);
        assertNull(response.getStatus());
        SymbolDayGain[] gainers = response.getTopGainers();
        assertTrue(gainers.length > 1);
        for (int i = 0; i < gainers.length; i++) {
            assertTrue(gainers[i].getPercentageGain() >= 2.0);
            // Gainers are sorted by percentage gain, highest first.
            assertTrue(i == 0 || gainers[i].getPercentageGain() <= gainers[i - 1].getPercentageGain());
        }
        // the previous trading day of a Tuesday is the Monday
        assertEquals(et("2024-01-01T00:00"), gainers[0].getPreviousDayDate());
        // maxCount 1 keeps only the top gainer of the full list.
        SymbolDayGain[] top = ((GetTopGainerStocksResponseMessage)send("GetTopGainerStocksRequestMessage", "dateAsTimestamp", et("2024-01-02T00:00"), "gainThreshold", 2.0, "maxCount", 1)).getTopGainers();
        assertEquals(List.of(gainers[0].getSymbol()), Arrays.stream(top).map(SymbolDayGain::getSymbol).collect(Collectors.toList()));
    }

    ////////////////////////////////////////////////////////////////////////// rules

    @Test
    void theTickFetchWritesOnlyTheKindsAskedFor() throws Exception {
        assertEquals("'noTrades' and 'noQuotes' cannot both be true",
                status(send("StartStocksTickHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-05T00:00"), "numDays", 1, "noTrades", true, "noQuotes", true)));
        // Waits out any tick fetch left running by another test before the next start.
        awaitIdle("Tick");
        assertNull(status(send("StartStocksTickHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-05T00:00"), "numDays", 1, "noQuotes", true)));
        awaitIdle("Tick");
        List<Map<String, Object>> log = readLog("Synthetic", "tick", "2024", "2024-01-05");
        // With quotes off the log holds only trades: one symbol at four a second over 23400
        // seconds.
        assertEquals(4 * 23400, log.size());
        assertTrue(log.stream().allMatch(m -> m.get("type").equals("BelrolinTradeMessage")));
    }

    @Test
    void weekendsAreSkipped() throws Exception {
        // A tick fetch from another test may still be running, and it would make the start below
        // be refused.
        awaitIdle("Tick");
        // The two days asked for are a Saturday and a Sunday.
        assertNull(status(send("StartStocksTickHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-13T00:00"), "numDays", 2)));
        awaitIdle("Tick");
        assertFalse(Files.exists(Path.of(location.toString(), "Synthetic", "tick", "2024", "2024-01-13")));
        assertFalse(Files.exists(Path.of(location.toString(), "Synthetic", "tick", "2024", "2024-01-14")));
        GetHistoricalStocksOHLCsResponseMessage weekend = send("GetHistoricalStocksOHLCsRequestMessage",
                "symbol", "AAPL", "frequency", "Day", "fromAsTimestamp", et("2024-01-13T00:00"), "toAsTimestamp", et("2024-01-14T23:59"));
        assertNull(weekend.getStatus());
        // The weekend has no daily candles either; the reply is flagged empty rather than refused.
        assertTrue(weekend.getEmpty());
        assertEquals(0, weekend.getCandles().length);
    }

    @Test
    void theWindowPolicyOfTheSchemaRefuses() {
        // The limit is the configured maxDays of 3; the tick fetch below is held to the same
        // trades window.
        assertEquals("'trades' requests may cover at most 3 days (asked for 5)",
                status(send("StartStocksTradeHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-08T00:00"), "numDays", 5)));
        assertEquals("'trades' requests may cover at most 3 days (asked for 4)",
                status(send("StartStocksTickHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("2024-01-08T00:00"), "numDays", 4)));
        // 1990 lies outside the 3650-day quote lookback.
        assertTrue(status(send("StartStocksQuoteHistoryFetchRequestMessage", "symbols", List.of("AAPL"), "startDate", et("1990-01-02T00:00"), "numDays", 1))
                .startsWith("'quotes' history starts at "));
        for (String type : List.of("PublishHistoricalStocksOHLCsRequestMessage", "OpenHistoricalStocksOHLCStreamRequestMessage")) {
            // The publish request and the stream-open request both apply the hourly OHLC lookback.
            assertTrue(status(send(type, "symbol", "AAPL", "frequency", "Hour", "fromAsTimestamp", et("1990-01-02T00:00"), "toAsTimestamp", et("1990-01-02T23:59")))
                    .startsWith("'ohlc-1h' history starts at "), type);
        }
    }

    @Test
    void anUnsupportedSymbolIsRefused() {
        assertEquals("unsupported symbol: ZZZZ", status(send("GetHistoricalStocksOHLCsRequestMessage",
                "symbol", "ZZZZ", "frequency", "Hour", "fromAsTimestamp", et("2024-01-02T00:00"), "toAsTimestamp", et("2024-01-02T23:59"))));
        assertEquals("unsupported symbol: ZZZZ", status(send("StartStocksTickHistoryFetchRequestMessage", "symbols", List.of("AAPL", "ZZZZ"), "startDate", et("2024-01-08T00:00"), "numDays", 1)));
        // Symbols are matched case-sensitively, so a lower-case symbol is refused.
        assertEquals("unsupported symbol: aapl", status(open("aapl")));
    }

    @Test
    void theTopGainerThresholdIsNeverBelowTheConfiguredFloor() {
        // A negative threshold would admit every symbol. Yet fewer symbols come back, they equal
        // those for 1.0, and each gains at least 1.0, so the threshold is raised to that floor.
        SymbolDayGain[] all = ((GetTopGainerStocksResponseMessage)send("GetTopGainerStocksRequestMessage", "dateAsTimestamp", et("2024-01-02T00:00"), "gainThreshold", -100.0)).getTopGainers();
        SymbolDayGain[] floor = ((GetTopGainerStocksResponseMessage)send("GetTopGainerStocksRequestMessage", "dateAsTimestamp", et("2024-01-02T00:00"), "gainThreshold", 1.0)).getTopGainers();
        assertTrue(all.length < SyntheticSymbols.SYMBOLS.length);
        assertEquals(Arrays.stream(floor).map(SymbolDayGain::getSymbol).collect(Collectors.toList()), Arrays.stream(all).map(SymbolDayGain::getSymbol).collect(Collectors.toList()));
        assertTrue(Arrays.stream(all).allMatch(g -> g.getPercentageGain() >= 1.0));
    }

    @Test
    void aStreamNotStartedWithinTheExpiryTimeIsRefused() throws Exception {
        OpenHistoricalStocksOHLCStreamResponseMessage opened = open("AAPL");
        assertNull(opened.getStatus());
        // Waits 500 ms past the expiry before connecting.
        Thread.sleep(EXPIRY_MS + 500);
        List<RogNodeImpl> received = stream(opened);
        assertEquals(1, received.size());
        assertEquals("HistoricalOHLCStreamErrorMessage", received.get(0).getClass().getSimpleName());
        // The refusal arrives as a single error message on the stream socket.
        assertTrue(((String)received.get(0).getField("error")).endsWith("(did maximum time between stream open and start lapse?)"));
        // the streamer is free again
        assertEquals(12, stream(open("MSFT")).size());
    }
}
