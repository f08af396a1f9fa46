/*
 * Runs every app on one Server. History fetches 2024-01-02 ticks for AAPL and MSFT into a temp
 * directory that the feed also reads, then the feed replays 09:30 to 09:35 at 600 times actual
 * speed. Afterwards the test opens the fetched log itself and recomputes AAPL's first-minute bar,
 * last trade, last quote and total volume up to the first trade after END. It checks these against
 * the bars sent during replay and against the live trade, quote, aggregate, OHLC and security
 * master queries.
 */
package com.belrolin.synthetic;

import com.belrolin.roe.GetLiveLastStocksTradesRequestMessage;
import com.belrolin.roe.GetLiveLastStocksTradesResponseMessage;
import com.belrolin.roe.GetLiveStocksOHLCsRequestMessage;
import com.belrolin.roe.GetLiveStocksTradeAggregatesRequestMessage;
import com.belrolin.roe.GetLiveStocksTradeAggregatesResponseMessage;
import com.belrolin.roe.GetLiveTopOfBookStocksQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookStocksQuotesResponseMessage;
import com.belrolin.roe.GetStocksSecurityMasterRequestMessage;
import com.belrolin.roe.GetStocksSecurityMasterResponseMessage;
import com.belrolin.roe.IsStocksTickHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsStocksTickHistoryFetchRunningResponseMessage;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.StartStocksTickHistoryFetchRequestMessage;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.synthetic.feed.messages.BelrolinQuoteMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.server.Server;
import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The README's walk-through through the four apps on one stand-in server: history fetches a day of ticks for
 * two symbols, the feed replays five minutes of it, and the feed, the agg and the reference service answer.
 */
public class WalkThroughTest
{
    /** 2024-01-02 in New York: midnight and 09:30, epoch ms. */
    private static final long MIDNIGHT = 1704171600000L, OPEN = 1704205800000L, END = OPEN + 300_000;

    @Test
    void fetchReplayAndRead() throws Exception
    {
        Path location = Files.createTempDirectory("walk-through");
        // History and the feed share one location, so the replay reads the log the fetch wrote.
        System.setProperty("belrolin.synthetic.history.location", location.toString());
        System.setProperty("belrolin.synthetic.feed.connector.feed.history.location", location.toString());
        System.setProperty("belrolin.synthetic.history.streaming.ifaddr", "127.0.0.1");
        // Binding port 0 yields a port that is free at this moment, and the socket closes at the
        // end of the block so the apps can bind the streaming base port.
        try (ServerSocket free = new ServerSocket(0))
        {
            System.setProperty("belrolin.synthetic.history.streaming.basePort", String.valueOf(free.getLocalPort()));
        }
        Server server = new Server(new PrintStream(OutputStream.nullOutputStream()));
        List<StocksMinuteOHLCMessage> bars = new CopyOnWriteArrayList<>();
        // Only AAPL bars are kept, since MSFT bars from the same replay would change the count.
        server.addListener((bus, message) -> {
            if (message instanceof StocksMinuteOHLCMessage && "AAPL".equals(((StocksMinuteOHLCMessage)message).getSymbol()))
            {
                bars.add((StocksMinuteOHLCMessage)message);
            }
        });
        for (String app : Server.ALL_APPS)
        {
            server.start(app);
        }

        StartStocksTickHistoryFetchRequestMessage fetch = StartStocksTickHistoryFetchRequestMessage.create();
        fetch.serializer().symbols("AAPL", "MSFT").startDate(MIDNIGHT).numDays(1).done();
        // The fetch start replies with an empty JSON object, and the work runs on until the
        // running flag clears.
        assertEquals("{}", server.send(fetch).toJsonString());
        await(() -> !((IsStocksTickHistoryFetchRunningResponseMessage)server.send(IsStocksTickHistoryFetchRunningRequestMessage.create())).getIsRunning());
        // The arguments are date, rate type, rate, start time, start point and duration, the same
        // fields FeedToAggTest sets through the request serializer.
        server.command("feed start_historical_replay 2024-01-02 MultipleOfActual 600 now 9.5h 5m");
        // A BooleanSupplier cannot throw a checked exception, so the command's exception is
        // wrapped.
        await(() -> {
            try
            {
                return !(Boolean)server.command("feed is_historical_replay_running");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        server.drain();

        // What the fetched log holds for AAPL in the window: the first minute's bar, the last trade and quote, the volume.
        double[] firstMinute = {0, 0, Double.MAX_VALUE, 0, 0, 0};
        // One-element arrays let the read lambda update totals that it cannot reassign.
        long[] volume = {0};
        IRogMessage[] last = new IRogMessage[2];
        Properties props = new Properties();
        props.setProperty("storeRoot", location.resolve("Synthetic/tick/2024").toString());
        props.setProperty("logMode", "r");
        props.setProperty("presenceExpectation", "present");
        RogMessageLog log = RogMessageLog.create("2024-01-02", props);
        log.open();
        log.read(message -> {
            // The first trade of any symbol past END stops the read, and dividing the nanosecond
            // timestamp by 1,000,000 gives epoch ms to compare.
            if (message instanceof BelrolinTradeMessage && ((BelrolinTradeMessage)message).getTimestamp() / 1_000_000 > END)
            {
                log.stopRead();
            }
            else if (message instanceof BelrolinTradeMessage && "AAPL".equals(((BelrolinTradeMessage)message).getSymbol()))
            {
                BelrolinTradeMessage trade = (BelrolinTradeMessage)message;
                // Only trades before OPEN + 60000 ms build the first-minute bar, while every AAPL
                // trade up to the stop counts toward volume and the last trade.
                if (trade.getTimestamp() / 1_000_000 < OPEN + 60_000)
                {
                    firstMinute[0] = firstMinute[5] == 0 ? trade.getPrice() : firstMinute[0];
                    firstMinute[1] = Math.max(firstMinute[1], trade.getPrice());
                    firstMinute[2] = Math.min(firstMinute[2], trade.getPrice());
                    firstMinute[3] = trade.getPrice();
                    firstMinute[4] += trade.getSize();
                    firstMinute[5]++;
                }
                volume[0] += trade.getSize();
                last[0] = trade;
            }
            else if (message instanceof BelrolinQuoteMessage && "AAPL".equals(((BelrolinQuoteMessage)message).getSymbol()))
            {
                last[1] = message;
            }
        });
        log.close();

        StocksMinuteOHLCMessage bar = bars.get(0);
        // One bar is expected per minute of the five-minute replay.
        assertEquals(5, bars.size());
        assertEquals(List.of(OPEN, firstMinute[0], firstMinute[1], firstMinute[2], firstMinute[3], (long)firstMinute[4], (long)firstMinute[5]),
                List.of(bar.getTimestamp(), bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose(), bar.getVolume(), bar.getCount()));

        GetLiveStocksOHLCsRequestMessage ohlcs = GetLiveStocksOHLCsRequestMessage.create();
        ohlcs.serializer().symbol("AAPL").frequency(OHLCFrequency.Minute).done();
        // The live candles list starts with the first bar as sent, minus its symbol and dataset
        // fields.
        assertTrue(server.send(ohlcs).toJsonString().startsWith("{\"candles\":[" + bar.toJsonString().replace("{\"symbol\":\"AAPL\",\"dataset\":\"Synthetic\",", "{")));

        GetLiveLastStocksTradesRequestMessage trades = GetLiveLastStocksTradesRequestMessage.create();
        trades.setField("symbols", List.of("AAPL", "MSFT"));
        GetLiveLastStocksTradesResponseMessage lastTrades = (GetLiveLastStocksTradesResponseMessage)server.send(trades);
        // Replies keep the request's symbol order, so index 0 is AAPL and index 1 is MSFT.
        assertEquals(((BelrolinTradeMessage)last[0]).getPrice(), lastTrades.getTrades()[0].getTradePrice());
        assertEquals("MSFT", lastTrades.getTrades()[1].getSymbol());

        GetLiveTopOfBookStocksQuotesRequestMessage quotes = GetLiveTopOfBookStocksQuotesRequestMessage.create();
        quotes.setField("symbols", List.of("AAPL"));
        GetLiveTopOfBookStocksQuotesResponseMessage topOfBook = (GetLiveTopOfBookStocksQuotesResponseMessage)server.send(quotes);
        assertEquals(((BelrolinQuoteMessage)last[1]).getBidPrice(), topOfBook.getQuotes()[0].getBidPrice());
        assertEquals(((BelrolinQuoteMessage)last[1]).getAskPrice(), topOfBook.getQuotes()[0].getAskPrice());

        GetLiveStocksTradeAggregatesRequestMessage aggregates = GetLiveStocksTradeAggregatesRequestMessage.create();
        aggregates.serializer().symbols("AAPL").done();
        // Total volume must match the sum of AAPL trade sizes read from the log through the
        // window.
        assertEquals(volume[0], ((GetLiveStocksTradeAggregatesResponseMessage)server.send(aggregates)).getAggregates()[0].getTotalVolume());

        GetStocksSecurityMasterResponseMessage securities = (GetStocksSecurityMasterResponseMessage)server.send(GetStocksSecurityMasterRequestMessage.create());
        assertEquals(15, securities.getSecurities().length);
        assertNull(securities.getStatus());
    }

    /**
     * Checks the condition, then asserts the 60 s deadline has not passed, then sleeps 50 ms
     * before checking again.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (long deadline = System.currentTimeMillis() + 60_000; !condition.getAsBoolean(); Thread.sleep(50))
        {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
        }
    }
}
