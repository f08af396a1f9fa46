/*
 * Writes five AAPL trades into a tick log for 2024-01-02 under a temp directory and points the
 * feed at it through a system property. It then starts the feed and agg apps and replays two
 * minutes from 09:30. A listener keeps each minute bar the server sends. Once the replay stops and
 * the server drains, the first bar is checked field by field and the second through the agg's live
 * OHLC query.
 */
package com.belrolin.synthetic;

import com.belrolin.roe.GetLiveStocksOHLCsRequestMessage;
import com.belrolin.roe.GetLiveStocksOHLCsResponseMessage;
import com.belrolin.roe.HistoricalFeedRateType;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.StartHistoricalStocksTickReplayRequestMessage;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.server.Server;
import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The feed and the agg on one stand-in server: a replayed tick log's trades and clock ticks reach the agg,
 * which closes minute bars from them.
 */
public class FeedToAggTest
{
    /** 2024-01-02 09:30 in New York, epoch ms. */
    private static final long OPEN = 1704205800000L;

    @Test
    void replayedTradesCloseAggBars() throws Exception
    {
        Path history = Files.createTempDirectory("feed-agg");
        System.setProperty("belrolin.synthetic.feed.connector.feed.history.location", history.toString());
        Properties props = new Properties();
        // The log path is the history location plus Synthetic/tick/2024, with the date as the log
        // name, the same layout WalkThroughTest reads back after a fetch.
        props.setProperty("storeRoot", history.resolve("Synthetic/tick/2024").toString());
        props.setProperty("logMode", "rw");
        props.setProperty("presenceExpectation", "absent");
        RogMessageLog log = RogMessageLog.create("2024-01-02", props);
        log.open();
        // Each row is seconds after OPEN, price and size, so three trades fall in the first minute
        // and two in the second.
        double[][] trades = {{0, 100, 100}, {20, 101, 50}, {40, 99.5, 20}, {60, 100.5, 10}, {80, 102, 30}};
        for (double[] t : trades)
        {
            BelrolinTradeMessage trade = BelrolinTradeMessage.create();
            trade.setSymbol("AAPL");
            // Timestamps are in nanoseconds: the 20 s row gives (OPEN + 20000) * 1,000,000.
            trade.setTimestamp((OPEN + (long)t[0] * 1000) * 1_000_000L);
            trade.setPrice(t[1]);
            trade.setSize((int)t[2]);
            log.log(trade);
        }
        log.close();

        Server server = new Server(new PrintStream(OutputStream.nullOutputStream()));
        List<IRogMessage> bars = new CopyOnWriteArrayList<>();
        server.addListener((bus, message) -> {
            if (message instanceof StocksMinuteOHLCMessage)
            {
                bars.add(message);
            }
        });
        server.start("feed");
        server.start("agg");
        StartHistoricalStocksTickReplayRequestMessage start = StartHistoricalStocksTickReplayRequestMessage.create();
        // A rate of 1000 times actual speed keeps the two-minute window short in wall time, and
        // startPoint 9.5h lines up with the 09:30 trades.
        start.serializer().date("2024-01-02").rateType(HistoricalFeedRateType.MultipleOfActual).rate(1000).startTime("now").startPoint("9.5h").duration("2m").done();
        server.send(start);
        // Polls every 20 ms and fails if the replay is still running after 10 s.
        for (long deadline = System.currentTimeMillis() + 10_000; (Boolean)server.command("feed is_historical_replay_running"); )
        {
            assertTrue(System.currentTimeMillis() < deadline, "the replay did not end");
            Thread.sleep(20);
        }
        server.drain();

        // The first bar comes from the 0, 20 and 40 s trades: open 100, high 101, low 99.5, close
        // 99.5, volume 100+50+20 = 170, count 3.
        assertEquals(2, bars.size(), bars.toString());
        StocksMinuteOHLCMessage first = (StocksMinuteOHLCMessage)bars.get(0);
        assertEquals(List.of(OPEN, 100.0, 101.0, 99.5, 99.5, 170L, 3L),
                List.of(first.getTimestamp(), first.getOpen(), first.getHigh(), first.getLow(), first.getClose(), first.getVolume(), first.getCount()));

        GetLiveStocksOHLCsRequestMessage query = GetLiveStocksOHLCsRequestMessage.create();
        query.serializer().symbol("AAPL").frequency(OHLCFrequency.Minute).done();
        String candles = server.send(query).toJsonString();
        // The second minute's 60 and 80 s trades give open 100.5, high and close 102, low 100.5,
        // volume 10+30 = 40 and count 2, stamped at the minute's start.
        assertTrue(candles.contains("{\"timestamp\":" + (OPEN + 60_000) + ",\"open\":100.5,\"high\":102.0,\"low\":100.5,\"close\":102.0,\"volume\":40,\"count\":2}"), candles);
    }
}
