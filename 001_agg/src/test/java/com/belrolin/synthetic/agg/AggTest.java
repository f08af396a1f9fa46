/*
 * Runs the aggregator end to end through a Server started with the "agg" app. It feeds trades and
 * clock ticks as console-style JSON lines, then checks published bars, indicators, query replies
 * and admin commands. One test calls Main directly. A listener appends every outgoing bus and
 * message pair to _sent. sent() filters that list by bus and class and then empties it. bar() and
 * line() turn messages into short strings whose times are seconds from T0. Each test calls start()
 * before anything is sent.
 */
package com.belrolin.synthetic.agg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrolin.roe.EODState;
import com.belrolin.roe.GetLastRunEODStateRequestMessage;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.synthetic.agg.state.EODStatus;
import com.belrolin.synthetic.agg.state.Repository;
import com.neeve.aep.AepMessageSender;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogJson;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.server.Server;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The agg's jobs through its Main on the stand-in server, then the rules they rest on.
 */
class AggTest {
    /**
     * Asserts print bar times as seconds from this instant, so 60 means the second minute of the
     * session.
     */
    private static final long T0 = 1704205800000L; // 2024-01-02 09:30:00 New York
    private static final long MIN = 60_000L;
    /**
     * Bus for subscription replies and streamed bars; ordinary publications arrive on "default".
     */
    private static final String STREAM = "belrolin-synthetic-agg-stream";

    /**
     * Each entry is {bus, message}. The copy-on-write list lets the loops below iterate over a
     * snapshot while entries are cleared.
     */
    private final List<Object[]> _sent = new CopyOnWriteArrayList<>();
    private Server _server;

    /** Starts the agg with settings given as key/value pairs under belrolin.synthetic.agg. */
    private void start(String... settings) throws Exception {
        // Settings come in key/value pairs; an odd count makes settings[i + 1] throw before the
        // server starts.
        for (int i = 0; i < settings.length; i += 2) System.setProperty("belrolin.synthetic.agg." + settings[i], settings[i + 1]);
        try {
            // Server output goes to a null stream to keep test logs quiet.
            _server = new Server(new PrintStream(OutputStream.nullOutputStream()));
            _server.addListener((bus, message) -> _sent.add(new Object[] {bus, message}));
            _server.start("agg");
        } finally {
            // Cleared in finally so properties from one test never reach the next, even when start
            // throws.
            for (int i = 0; i < settings.length; i += 2) System.clearProperty("belrolin.synthetic.agg." + settings[i]);
        }
    }

    /** Sends a JSON line (single quotes for double) as the console does, and returns the reply's fields (null if none). */
    private Map<String, Object> send(String line) {
        // Single quotes become double quotes, so no value sent this way can contain a literal
        // single quote.
        IRogMessage reply = _server.send((IRogMessage)RogJson.fromLine(line.replace('\'', '"')));
        // A null reply stays null, which the clear-store test asserts; any other reply becomes a
        // field map.
        return reply == null ? null : fields(reply);
    }

    /** A message's fields as JSON reads them back. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(Object message) {
        try {
            // Round-trips through the message's own JSON, so fields never set are absent from the
            // map. An empty reply therefore equals Map.of().
            return RogNodeImpl.JSON.readValue(((RogNodeImpl)message).toJsonString(), Map.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prices print through double concatenation, so 185.10 is sent as 185.1, the form the asserts
     * expect.
     */
    private void trade(String symbol, long ts, double price, int size) {
        send("{'type':'SyntheticTradeMessage','symbol':'" + symbol + "','exchangeTimestamp':" + ts + ",'tradePrice':" + price + ",'tradeSize':" + size + "}");
    }

    /**
     * The tick uses the same millisecond scale as the trade timestamps.
     */
    private void tick(long ts) {
        send("{'type':'ClockTickMessage','sourceTimestamp':" + ts + "}");
    }

    private Map<String, Object> query(String type, String symbol, String frequency) {
        return send("{'type':'" + type + "','symbol':'" + symbol + "','frequency':'" + frequency + "'}");
    }

    /** The fields of the messages of a type sent on a bus since the last call, which forgets them. */
    private List<Map<String, Object>> sent(String bus, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] sent : _sent) {
            // Matching is by simple class name, so the type argument is the message class name
            // without its package.
            if (sent[0].equals(bus) && sent[1].getClass().getSimpleName().equals(type)) out.add(fields(sent[1]));
        }
        // Clears every recorded message, including those on other buses and of other types. A
        // second call therefore only sees what was sent after the first.
        _sent.clear();
        return out;
    }

    /** A bar as "symbol seconds-from-T0 open/high/low/close volume count". */
    private static String bar(Map<String, Object> f) {
        // A missing timestamp prints as null. For example, T0 + 60000 prints as 60, and a 09:00
        // hour start prints as -1800.
        Object ts = f.get("timestamp") == null ? null : (((Number)f.get("timestamp")).longValue() - T0) / 1000;
        // Query candles carry no symbol, so their strings start with "null", while published bars
        // name the symbol.
        return f.get("symbol") + " " + ts + " " + f.get("open") + "/" + f.get("high") + "/" + f.get("low") + "/" + f.get("close") + " " + f.get("volume") + " " + f.get("count");
    }

    @SuppressWarnings("unchecked")
    private static List<String> bars(Object list) {
        return ((List<Map<String, Object>>)list).stream().map(AggTest::bar).collect(Collectors.toList());
    }

    private static List<String> bars(List<Map<String, Object>> list, String... fields) {
        // Extra fields follow the bar text, each after a space; for example " 1 35000" gives
        // lateUpdates and maxLatenessMs.
        return list.stream().map(f -> bar(f) + List.of(fields).stream().map(k -> " " + f.get(k)).collect(Collectors.joining())).collect(Collectors.toList());
    }

    @Test
    void tradesAndAClockTickCloseMinuteBarsThatArePublishedStoredAndQueried() throws Exception {
        start();
        trade("AAPL", T0 + 5_000, 185.10, 100);
        trade("MSFT", T0 + 10_000, 370.00, 10);
        trade("AAPL", T0 + 30_000, 185.40, 50);
        trade("MSFT", T0 + 50_000, 371.50, 20);
        trade("AAPL", T0 + 59_000, 185.00, 200);
        // This trade falls in minute 1 and closes AAPL's minute 0 by itself. MSFT's minute 0 waits
        // for the tick, so AAPL is published first.
        trade("AAPL", T0 + 62_000, 185.20, 30);
        tick(T0 + 65_000);
        // AAPL's minute 0 has open 185.1, high 185.4, and low and close 185.0. Its volume is 100 +
        // 50 + 200 = 350 over 3 trades.
        assertEquals(List.of("AAPL 0 185.1/185.4/185.0/185.0 350 3", "MSFT 0 370.0/371.5/370.0/371.5 30 2"),
                bars(sent("default", "StocksMinuteOHLCMessage")));
        Map<String, Object> reply = query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Minute");
        // The live query returns the stored closed bar followed by the minute-1 bar still in
        // flight (185.2, volume 30).
        assertEquals(List.of("null 0 185.1/185.4/185.0/185.0 350 3", "null 60 185.2/185.2/185.2/185.2 30 1"), bars(reply.get("candles")));
        assertEquals("AAPL", reply.get("symbol"));
        assertEquals(false, reply.get("empty"));
    }

    @Test
    void liveOHLCsForEachFrequency() throws Exception {
        // With seconds stored, the trades at 100 ms and 900 ms form second 0 (10/11/10/11, volume
        // 3). The 1500 ms trade forms second 1.
        start("second.ohlc.store", "true");
        trade("AAPL", T0 + 100, 10.0, 1);
        trade("AAPL", T0 + 900, 11.0, 2);
        trade("AAPL", T0 + 1_500, 12.0, 3);
        tick(T0 + 2_000);
        // After the tick at 2 s the reply holds a third candle with no fields set, printed as all
        // nulls.
        assertEquals(List.of("null 0 10.0/11.0/10.0/11.0 3 2", "null 1 12.0/12.0/12.0/12.0 3 1", "null null null/null/null/null null null"),
                bars(query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Second").get("candles")));
        // The minute and hour bars are still in flight, so they hold all three trades. The hour
        // bar starts at 09:00, 1800 s before T0.
        assertEquals(List.of("null 0 10.0/12.0/10.0/12.0 6 3"), bars(query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Minute").get("candles")));
        assertEquals(List.of("null -1800 10.0/12.0/10.0/12.0 6 3"), bars(query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Hour").get("candles")));
        // No day bar exists, so the reply carries only the symbol and empty=true; an unknown
        // symbol gets an empty reply.
        assertEquals(Map.of("symbol", "AAPL", "empty", true), query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Day"));
        assertEquals(Map.of(), query("GetLiveStocksOHLCsRequestMessage", "IBM", "Minute"));
        // A missing or unrecognised frequency, or a missing symbol, is rejected with a status
        // string instead of data.
        assertEquals(Map.of("status", "frequency needs to be specified"), send("{'type':'GetLiveStocksOHLCsRequestMessage','symbol':'AAPL'}"));
        assertEquals(Map.of("status", "frequency needs to be specified"), send("{'type':'GetLiveStocksOHLCsRequestMessage','symbol':'AAPL','frequency':'Weekly'}"));
        assertEquals(Map.of("status", "symbol needs to be specified"), send("{'type':'GetLiveStocksOHLCsRequestMessage','frequency':'Minute'}"));
    }

    @Test
    void lateTradesAmendStoredBarsAndCountInTheStats() throws Exception {
        start();
        trade("AAPL", T0 + 10_000, 100.0, 10);
        trade("AAPL", T0 + 20_000, 101.0, 10);
        trade("AAPL", T0 + MIN + 5_000, 102.0, 10);  // a later minute closes minute 0
        trade("AAPL", T0 + 30_000, 99.0, 5);         // minute 1 in flight: amends minute 0
        tick(T0 + 2 * MIN);
        trade("AAPL", T0 + MIN + 50_000, 103.0, 1);  // nothing in flight: amends the last stored minute
        trade("AAPL", T0 - MIN, 98.0, 1);            // its minute has no bar: dropped
        // Minute 0 closes at 100/101/100/101 with volume 20. The 30 s trade then amends it to low
        // and close 99, volume 25, count 3, lateness 65000 - 30000 = 35000 ms. The 110 s trade
        // amends minute 1 after the 120 s tick, lateness 10000 ms. Each amendment is published as
        // a new message.
        assertEquals(List.of("AAPL 0 100.0/101.0/100.0/101.0 20 2 null null", "AAPL 0 100.0/101.0/99.0/99.0 25 3 1 35000",
                "AAPL 60 102.0/102.0/102.0/102.0 10 1 null null", "AAPL 60 102.0/103.0/102.0/103.0 11 2 1 10000"),
                bars(sent("default", "StocksMinuteOHLCMessage"), "lateUpdates", "maxLatenessMs"));
        // Stats combine both late trades: mean (35000 + 10000) / 2 = 22500 and max 35000. The
        // dropped trade adds no sample.
        assertEquals(Map.of("lateUpdates", 2, "latenessSamples", 2, "latenessMeanMs", 22500.0, "latenessMaxMs", 35000), send("{'type':'GetOHLCStatsRequestMessage'}"));
        // The admin command returns the same stats as one comma-separated string.
        assertEquals("lateUpdates=2, latenessSamples=2, latenessMeanMs=22500.0, latenessMaxMs=35000", _server.command("agg get_ohlc_stats"));
    }

    @Test
    void emptyBar1FillsQuietMinutesWithFlatBars() throws Exception {
        // With emptybar 1, quiet minutes 1 and 2 close as flat bars at the last close of 10, with
        // volume and count 0. Minute 3 stays open because the tick lands at 3:30.
        start("minute.ohlc.emptybar", "1");
        trade("AAPL", T0 + 5_000, 10.0, 4);
        tick(T0 + 3 * MIN + 30_000);
        assertEquals(List.of("AAPL 0 10.0/10.0/10.0/10.0 4 1", "AAPL 60 10.0/10.0/10.0/10.0 0 0", "AAPL 120 10.0/10.0/10.0/10.0 0 0"),
                bars(sent("default", "StocksMinuteOHLCMessage")));
        assertEquals(List.of("null 0 10.0/10.0/10.0/10.0 4 1", "null 60 10.0/10.0/10.0/10.0 0 0", "null 120 10.0/10.0/10.0/10.0 0 0", "null null null/null/null/null null null"),
                bars(query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Minute").get("candles")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void smaAndEmaOfClosedBarsArePublishedAndQueriedWithTheirValues() throws Exception {
        // Slow windows of 3 and fast windows of 2 keep the numbers short. One trade per minute
        // makes each close equal its trade price, and the tick at 4 minutes closes all four bars.
        start("minute.sma.process", "true", "minute.sma.slowline.periods", "3", "minute.sma.fastline.periods", "2",
                "minute.ema.process", "true", "minute.ema.slowline.periods", "3", "minute.ema.fastline.periods", "2", "minute.ema.sigline.periods", "2");
        double[] closes = {10, 11, 12, 8};
        for (int i = 0; i < closes.length; i++) trade("AAPL", T0 + i * MIN + 5_000, closes[i], 1);
        tick(T0 + 4 * MIN);
        List<String> smas = new ArrayList<>(), emas = new ArrayList<>();
        for (Object[] sent : _sent) {
            Map<String, Object> f = fields(sent[1]);
            // Only SMA and EMA messages carry slowLine; each line prints as periods:count:ma
            // rounded to four places.
            String lines = f.containsKey("slowLine") ? f.get("price") + " " + line(f.get("slowLine")) + " " + line(f.get("fastLine")) + " " + round(f.get("macd")) : null;
            if (sent[1].getClass().getSimpleName().equals("StocksMinuteSMAMessage")) smas.add(lines + " " + f.get("crossover"));
            if (sent[1].getClass().getSimpleName().equals("StocksMinuteEMAMessage")) emas.add(lines + " " + line(f.get("signalLine")) + " " + f.get("zeroCrossover") + f.get("signalCrossover") + f.get("zeroLineCrossover"));
        }
        // Until a window fills, ma is the mean so far (3:2:10.5). In the fourth row, slow is (11 +
        // 12 + 8) / 3 = 10.3333 and fast is (12 + 8) / 2 = 10. Then macd is 10 - 10.3333 =
        // -0.3333, and crossover turns -1 as fast drops below slow.
        assertEquals(List.of("10.0 3:1:10.0 2:1:10.0 0.0 0", "11.0 3:2:10.5 2:2:10.5 0.0 0", "12.0 3:3:11.0 2:2:11.5 0.5 0", "8.0 3:3:10.3333 2:2:10.0 -0.3333 -1"), smas);
        // EMAs start from the filled-window mean, then weight each new close by 2 / (n + 1). Slow
        // is 0.5 * 8 + 0.5 * 11 = 9.5, and fast is 8 * 2/3 + 11.5 / 3 = 9.1667. The signal over
        // macd is -0.3333 * 2/3 + 0.3333 / 3 = -0.1111. All three crossover fields print -1 on
        // that bar.
        assertEquals(List.of("10.0 3:1:10.0 2:1:10.0 0.0 2:1:0.0 000", "11.0 3:2:10.5 2:2:10.5 0.0 2:2:0.0 000",
                "12.0 3:3:11.0 2:2:11.5 0.5 2:2:0.3333 000", "8.0 3:3:9.5 2:2:9.1667 -0.3333 2:2:-0.1111 -1-1-1"), emas);
        Map<String, Object> reply = query("GetLiveStocksSMAsRequestMessage", "AAPL", "Minute");
        assertEquals(List.of(10.0, 11.0, 12.0, 8.0), ((List<Map<String, Object>>)reply.get("smas")).stream().map(m -> m.get("price")).collect(Collectors.toList()));
        reply = query("GetLiveStocksEMAsRequestMessage", "AAPL", "Minute");
        // EMA timestamps are minute starts, not the +5 s trade times.
        assertEquals(List.of(T0, T0 + MIN, T0 + 2 * MIN, T0 + 3 * MIN), ((List<Map<String, Object>>)reply.get("emas")).stream().map(m -> m.get("timestamp")).collect(Collectors.toList()));
        assertEquals(Map.of("status", "frequency needs to be specified"), send("{'type':'GetLiveStocksEMAsRequestMessage','symbol':'AAPL'}"));
    }

    @SuppressWarnings("unchecked")
    private static String line(Object line) {
        Map<String, Object> f = (Map<String, Object>)line;
        return f.get("periods") + ":" + f.get("count") + ":" + round(f.get("ma"));
    }

    /**
     * Rounds to four places, e.g. 10.33333 to 10.3333, so floating-point noise cannot break the
     * string comparisons.
     */
    private static double round(Object value) {
        return Math.round(((Number)value).doubleValue() * 10000) / 10000.0;
    }

    @Test
    @SuppressWarnings("unchecked")
    void tradeAggregatesForTheRequestedSymbols() throws Exception {
        start();
        trade("AAPL", T0 + 1_000, 10.0, 5);
        trade("MSFT", T0 + 2_000, 20.0, 7);
        trade("AAPL", T0 + 3_000, 12.0, 6);
        trade("AAPL", T0 + 4_000, 9.0, 1);
        // IBM has no trades and is left out; the others keep the requested order. AAPL runs from
        // open 10 at 1 s to last 9 at 4 s, with 3 trades and volume 5 + 6 + 1 = 12.
        List<Map<String, Object>> aggregates = (List<Map<String, Object>>)send("{'type':'GetLiveStocksTradeAggregatesRequestMessage','symbols':['MSFT','IBM','AAPL']}").get("aggregates");
        assertEquals(List.of("MSFT 20.0/20.0/20.0/20.0 2000 7 2000 1 7", "AAPL 10.0/12.0/9.0/9.0 1000 1 4000 3 12"), aggregates.stream().map(a -> a.get("symbol") + " "
                + a.get("openPrice") + "/" + a.get("highPrice") + "/" + a.get("lowPrice") + "/" + a.get("lastPrice") + " " + (((Number)a.get("openTime")).longValue() - T0)
                + " " + a.get("lastSize") + " " + (((Number)a.get("lastTime")).longValue() - T0) + " " + a.get("totalCount") + " " + a.get("totalVolume")).collect(Collectors.toList()));
        // The aggregate timestamp is compared with today's New York midnight from the wall clock,
        // not with the trades' day.
        long midnight = ZonedDateTime.now(ZoneId.of("America/New_York")).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        assertEquals(midnight, ((Number)aggregates.get(0).get("timestamp")).longValue());
    }

    @Test
    void subscribersGetRepliesAndStreamedBarsOnTheStreamBusUntilTheyUnsubscribe() throws Exception {
        start("minute.sma.process", "true", "minute.ema.process", "true");
        for (String kind : new String[] {"LiveStocksOHLC", "LiveSMA", "LiveEMA"}) {
            // Each subscribe reply arrives on the stream bus and carries only the echoed
            // requestId.
            send("{'type':'Subscribe" + kind + "RequestMessage','requestId':7,'frequency':'Minute','symbols':['AAPL']}");
            assertEquals(List.of(Map.of("requestId", 7)), sent(STREAM, "Subscribe" + kind + "ResponseMessage"));
        }
        trade("AAPL", T0 + 5_000, 10.0, 1);
        trade("MSFT", T0 + 6_000, 20.0, 1);
        tick(T0 + MIN);
        List<String> streamed = _sent.stream().filter(s -> s[0].equals(STREAM)).map(s -> s[1].getClass().getSimpleName() + " " + fields(s[1]).get("symbol")).collect(Collectors.toList());
        // Only the subscribed AAPL is streamed, in OHLC, SMA, EMA order; MSFT's bar is not.
        assertEquals(List.of("StocksMinuteOHLCMessage AAPL", "StocksMinuteSMAMessage AAPL", "StocksMinuteEMAMessage AAPL"), streamed);
        // Cleared here so the next assert sees only what follows the unsubscribes.
        _sent.clear();
        for (String kind : new String[] {"LiveStocksOHLC", "LiveSMA", "LiveEMA"}) {
            send("{'type':'Unsubscribe" + kind + "RequestMessage','requestId':8,'frequency':'Minute','symbols':['AAPL']}");
        }
        trade("AAPL", T0 + MIN + 5_000, 10.0, 1);
        tick(T0 + 2 * MIN);
        // After unsubscribing, the stream carries only the three unsubscribe replies and no bar
        // from the second minute.
        assertEquals(List.of("UnsubscribeLiveStocksOHLCResponseMessage", "UnsubscribeLiveSMAResponseMessage", "UnsubscribeLiveEMAResponseMessage"),
                _sent.stream().filter(s -> s[0].equals(STREAM)).map(s -> s[1].getClass().getSimpleName()).collect(Collectors.toList()));
        send("{'type':'SubscribeLiveStocksOHLCRequestMessage','requestId':9,'frequency':'Day','symbols':['AAPL']}");
        // Day frequency fails, and the reply carries the exception text as status together with
        // requestId 9.
        assertEquals(List.of(Map.of("status", "java.lang.IllegalArgumentException: unsupported frequency 'Day' for live OHLC subscription", "requestId", 9)),
                sent(STREAM, "SubscribeLiveStocksOHLCResponseMessage"));
    }

    @Test
    void unsubscribingStarDropsEverySymbolOfThatStreamOnly() throws Exception {
        start("minute.sma.process", "true");
        send("{'type':'SubscribeLiveStocksOHLCRequestMessage','frequency':'Minute','symbols':['AAPL','MSFT']}");
        send("{'type':'SubscribeLiveSMARequestMessage','frequency':'Minute','symbols':['AAPL']}");
        // The star removes both AAPL and MSFT from the OHLC stream, while the SMA subscription for
        // AAPL stays.
        send("{'type':'UnsubscribeLiveStocksOHLCRequestMessage','frequency':'Minute','symbols':['*']}");
        trade("AAPL", T0 + 5_000, 10.0, 1);
        trade("MSFT", T0 + 6_000, 20.0, 1);
        // Cleared after the trades so only messages caused by the tick are checked.
        _sent.clear();
        tick(T0 + MIN);
        assertEquals(List.of("StocksMinuteSMAMessage"), _sent.stream().filter(s -> s[0].equals(STREAM)).map(s -> s[1].getClass().getSimpleName()).collect(Collectors.toList()));
        send("{'type':'UnsubscribeLiveSMARequestMessage','frequency':'Minute','symbols':['*']}");
        trade("AAPL", T0 + MIN + 5_000, 10.0, 1);
        _sent.clear();
        tick(T0 + 2 * MIN);
        assertEquals(List.of(), sent(STREAM, "StocksMinuteSMAMessage"));
    }

    @Test
    void runEodSendsDayBarsClearsTheStoreAndReportsComplete() throws Exception {
        start();
        // Before any run the state reads NotRun.
        assertEquals(Map.of("state", "NotRun"), send("{'type':'GetLastRunEODStateRequestMessage'}"));
        trade("AAPL", T0 + 1_000, 10.0, 5);
        trade("AAPL", T0 + 2_000, 12.0, 6);
        trade("AAPL", T0 + 3_000, 11.0, 1);
        trade("MSFT", T0 + 4_000, 20.0, 7);
        // run_eod answers Complete and publishes one day bar per symbol, e.g. AAPL at 10/12/10/11
        // with volume 5 + 6 + 1 = 12.
        assertEquals("Complete", _server.command("agg run_eod"));
        assertEquals(List.of("AAPL 10.0/12.0/10.0/11.0 12", "MSFT 20.0/20.0/20.0/20.0 7"), sent("default", "StocksDayOHLCMessage").stream()
                .map(f -> f.get("symbol") + " " + f.get("open") + "/" + f.get("high") + "/" + f.get("low") + "/" + f.get("close") + " " + f.get("volume")).collect(Collectors.toList()));
        // The store has been cleared, so the live query finds no symbol.
        assertEquals(Map.of(), query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Minute"));
        assertEquals(Map.of("state", "Complete"), send("{'type':'GetLastRunEODStateRequestMessage'}"));
        // A RunEODRequest afterwards replies Complete, and is_eod_running is false once the
        // command has returned.
        assertEquals(Map.of("state", "Complete"), send("{'type':'RunEODRequestMessage'}"));
        assertEquals(false, _server.command("agg is_eod_running"));
    }

    @Test
    void clearStoreDropsSymbolsStatsAndTheEodState() throws Exception {
        start();
        // The 20 s trade arrives while minute 1 is in flight, giving one late update before the
        // store is cleared.
        _server.command("agg run_eod");
        trade("AAPL", T0 + 10_000, 10.0, 5);
        trade("AAPL", T0 + MIN + 10_000, 11.0, 5);
        trade("AAPL", T0 + 20_000, 9.0, 5);
        // Clear store sends no reply; afterwards stats are zero and the EOD state is NotRun.
        assertNull(send("{'type':'ClearStoreRequestMessage'}"));
        assertEquals(Map.of(), query("GetLiveStocksOHLCsRequestMessage", "AAPL", "Minute"));
        assertEquals(Map.of("lateUpdates", 0, "latenessSamples", 0, "latenessMeanMs", 0.0, "latenessMaxMs", 0), send("{'type':'GetOHLCStatsRequestMessage'}"));
        assertEquals(Map.of("state", "NotRun"), send("{'type':'GetLastRunEODStateRequestMessage'}"));
    }

    @Test
    void pingAndTheLatestTradeReceiptTime() throws Exception {
        start();
        assertEquals(Map.of(), send("{'type':'PingRequestMessage'}"));
        // The receipt time reads 0 before any trade.
        assertEquals(Map.of("latestTradeReceiptTime", 0), send("{'type':'GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage'}"));
        long before = System.currentTimeMillis();
        trade("AAPL", T0, 10.0, 1);
        // The receipt time is wall-clock time at arrival, so it falls between before and now even
        // though the trade is stamped at T0.
        long received = ((Number)send("{'type':'GetLatestLiveStocksOHLCTradeReceiptTimeRequestMessage'}").get("latestTradeReceiptTime")).longValue();
        assertTrue(received >= before && received <= System.currentTimeMillis());
    }

    @Test
    void barsRollOverWhenTheSourceTimeReachesTheNextBoundary() throws Exception {
        start();
        trade("AAPL", T0 + 5_000, 10.0, 1);
        // One millisecond short of the boundary closes nothing; a tick exactly on it closes the
        // bar.
        tick(T0 + MIN - 1);
        assertEquals(List.of(), sent("default", "StocksMinuteOHLCMessage"));
        tick(T0 + MIN);
        assertEquals(List.of("AAPL 0 10.0/10.0/10.0/10.0 1 1"), bars(sent("default", "StocksMinuteOHLCMessage")));
        trade("AAPL", T0 + MIN + 5_000, 11.0, 2);
        trade("AAPL", T0 + 2 * MIN, 12.0, 3);  // the first trade of the next minute closes the bar without a tick
        // Only minute 1 is published; the trade at 2 minutes opens minute 2.
        assertEquals(List.of("AAPL 60 11.0/11.0/11.0/11.0 2 1"), bars(sent("default", "StocksMinuteOHLCMessage")));
    }

    @Test
    void theEodStateReadsNotRunOnceNewYorkMidnightHasPassedSinceTheRun() {
        // Calls Main directly, with a sender that collects replies and no server.
        Main main = new Main();
        List<IRogMessage> replies = new ArrayList<>();
        main.setMessageSender(new AepMessageSender((bus, message) -> replies.add(message)));
        Repository repository = Repository.create();
        long midnight = ZonedDateTime.now(ZoneId.of("America/New_York")).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
        // A run one millisecond before today's New York midnight reads NotRun, and a run exactly
        // at midnight reads Complete. One repository is reused, and its status is replaced on each
        // pass.
        for (long runAt : new long[] {midnight - 1, midnight}) {
            EODStatus status = EODStatus.create();
            status.setState(EODState.Complete);
            status.setTimestamp(runAt);
            repository.setLastRunEODStatus(status);
            main.onGetLastRunEODStateRequest(GetLastRunEODStateRequestMessage.create(), repository);
        }
        assertEquals(List.of(EODState.NotRun, EODState.Complete), replies.stream().map(r -> ((GetLastRunEODStateResponseMessage)r).getState()).collect(Collectors.toList()));
    }
}
