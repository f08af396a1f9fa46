package com.belrolin.synthetic.history;

import com.belrolin.roe.Dataset;
import com.belrolin.roe.StocksDayOHLCMessage;
import com.belrolin.roe.StocksHourOHLCMessage;
import com.belrolin.roe.StocksMinuteOHLCMessage;
import com.belrolin.roe.StocksSecondOHLCMessage;
import com.belrolin.roe.SymbolDayGain;
import com.belrolin.synthetic.feed.messages.BelrolinQuoteMessage;
import com.belrolin.synthetic.feed.messages.BelrolinTradeMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.trace.Tracer;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Generates synthetic historical OHLC, trade and quote data.
 * Creates deterministic but realistic price movements starting from base prices.
 */
public class HistoricalDataGenerator {
    /**
     * Candle and tick times are ET wall-clock times converted through this zone, so epoch values
     * follow daylight saving shifts. The 9:30 open lands at 13:30 or 14:30 UTC depending on the
     * season.
     */
    private static final ZoneId ET_ZONE = ZoneId.of("America/New_York");
    
    // Market hours: 9:30 AM - 4:00 PM ET
    private static final int MARKET_OPEN_HOUR = 9;
    private static final int MARKET_OPEN_MINUTE = 30;
    private static final int MARKET_CLOSE_HOUR = 16;
    private static final int MARKET_CLOSE_MINUTE = 0;
    /**
     * Evaluates to (16 - 9) * 60 + (0 - 30) = 390 minutes. This sizes every per-day loop below:
     * 390 minute candles, 23,400 seconds and 3,900 day ticks.
     */
    private static final int TRADING_MINUTES = (MARKET_CLOSE_HOUR - MARKET_OPEN_HOUR) * 60 + 
                                                 (MARKET_CLOSE_MINUTE - MARKET_OPEN_MINUTE);
    
    private final Tracer tracer;
    
    public HistoricalDataGenerator() {
        this.tracer = Tracer.get("belrolin.synthetic.history.generator");
    }
    
    /**
     * Generate minute OHLC data for a given symbol on a given date.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @return List of minute OHLC messages
     */
    public List<StocksMinuteOHLCMessage> generateMinuteOHLCs(String symbol, LocalDate date) {
        // Long.MIN_VALUE and Long.MAX_VALUE make the inclusive range test accept every timestamp.
        return generateMinuteOHLCs(symbol, date, Long.MIN_VALUE, Long.MAX_VALUE);
    }
    
    /**
     * Generate minute OHLC data for a given symbol on a given date, filtered by timestamp range.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @param fromTimestamp Optional start timestamp (inclusive), Long.MIN_VALUE for no lower bound
     * @param toTimestamp Optional end timestamp (inclusive), Long.MAX_VALUE for no upper bound
     * @return List of minute OHLC messages within the time range
     */
    public List<StocksMinuteOHLCMessage> generateMinuteOHLCs(String symbol, LocalDate date, long fromTimestamp, long toTimestamp) {
        // An unknown symbol fails before any generator or list is built.
        var config = SyntheticSymbols.get(symbol);
        if (config == null) {
            throw new IllegalArgumentException("Unsupported symbol: " + symbol);
        }
        
        // The seed depends only on the date text and, inside PriceGenerator, on the symbol. A
        // symbol and date always yield the same series as long as the number and order of
        // generator calls below stay the same. Adding, removing or reordering a draw shifts every
        // later value of that day.
        long seed = PriceGenerator.dateToSeed(date.toString());
        PriceGenerator generator = new PriceGenerator(symbol, seed, config.basePrice, config.volatility);
        
        List<StocksMinuteOHLCMessage> candles = new ArrayList<>();
        LocalDateTime marketOpen = date.atTime(MARKET_OPEN_HOUR, MARKET_OPEN_MINUTE);
        
        // Every minute is generated even when it falls outside the requested range, and filtering
        // happens only after its draws. A narrowed range therefore returns the same candle values
        // as the full day instead of restarting the walk at the range start.
        for (int minute = 0; minute < TRADING_MINUTES; minute++) {
            LocalDateTime candleTime = marketOpen.plusMinutes(minute);
            // The candle timestamp is the start of its minute in epoch milliseconds.
            long timestamp = candleTime.atZone(ET_ZONE).toInstant().toEpochMilli();
            
            // Get open price
            double open = generator.nextPrice();
            
            // Generate a few ticks within this minute to get high/low/close
            double high = open;
            double low = open;
            double close = open;
            long volume = 0;
            // The open is one extra draw ahead of the ten ticks, so each minute consumes eleven
            // prices and ten trade sizes. Count is always 10, and volume lies between 1,000 and
            // 10,000 shares.
            int count = 0;
            
            // Simulate 10 ticks per minute
            for (int i = 0; i < 10; i++) {
                double price = generator.nextPrice();
                high = Math.max(high, price);
                low = Math.min(low, price);
                close = price;
                volume += generator.nextTradeSize();
                count++;
            }
            
            // Filter by timestamp range
            if (timestamp >= fromTimestamp && timestamp <= toTimestamp) {
                // Create message
                StocksMinuteOHLCMessage candle = StocksMinuteOHLCMessage.create();
                var serializer = candle.serializer(256);
                serializer.symbol(symbol)
                          .timestamp(timestamp)
                          .open(open)
                          .high(high)
                          .low(low)
                          .close(close)
                          .volume(volume)
                          .count(count)
                          .done();
                
                // Candles are added in time order, which generateHourOHLCs relies on to group
                // consecutive minutes by hour.
                candles.add(candle);
            }
        }
        
        return candles;
    }
    
    /**
     * Generate tick data (trades and quotes) for the given symbols on a given date and write to log.
     * 
     * @param symbols Stock symbols
     * @param date Trading date
     * @param logLocation Root location for log store
     * @param noTrades true to leave the trades out of the log
     * @param noQuotes true to leave the quotes out of the log
     * @throws Exception if generation fails
     */
    public void generateTicks(String[] symbols, LocalDate date, String logLocation, boolean noTrades, boolean noQuotes) throws Exception {
        // The feed's connector replays one log per date, in time order: every symbol of the date is
        // written into that one log, tick by tick, each symbol drawing from its own generator.
        long seed = PriceGenerator.dateToSeed(date.toString());
        PriceGenerator[] generators = new PriceGenerator[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            var config = SyntheticSymbols.get(symbols[i]);
            if (config == null) {
                throw new IllegalArgumentException("Unsupported symbol: " + symbols[i]);
            }
            
            generators[i] = new PriceGenerator(symbols[i], seed, config.basePrice, config.volatility);
        }
        
        // Open ROG message log
        // Add dataset and tick directory structure to logLocation
        String logDir = logLocation + File.separator + Dataset.Synthetic.toString() + 
                       File.separator + "tick" + File.separator + date.getYear();
        // Layout is logLocation/dataset/tick/year. The year comes from the date, so all dates of
        // one year share a directory.
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        
        // Log name is just the date (no symbol)
        String logName = date.toString();
        // The log name is the date alone: it holds every requested symbol of the date.
        Properties props = new Properties();
        props.setProperty("storeRoot", logDir);
        props.setProperty("logMode", "rw");
        props.setProperty("presenceExpectation", "absent");
        
        RogMessageLog log = RogMessageLog.create(logName, props);
        log.open();
        
        // The finally block closes the log even when generation fails partway through the day.
        try {
            LocalDateTime marketOpen = date.atTime(MARKET_OPEN_HOUR, MARKET_OPEN_MINUTE);
            
            // Generate ticks for each second with 4 ticks per second (250ms intervals)
            int tradingSeconds = TRADING_MINUTES * 60;  // 23400 seconds
            
            tracer.log("Generating ticks for " + String.join(",", symbols) + " on " + date + " (" + tradingSeconds + " seconds)...", Tracer.Level.INFO);
            
            // Each second yields four trades and four quotes, so a symbol-day holds 93,600 of
            // each.
            for (int second = 0; second < tradingSeconds; second++) {
                LocalDateTime tickTime = marketOpen.plusSeconds(second);
                long baseTimestamp = tickTime.atZone(ET_ZONE).toInstant().toEpochMilli();
                
                // Generate 4 ticks per second at 250ms intervals
                for (int tick = 0; tick < 4; tick++) {
                    // Offsets of 0, 250, 500 and 750 ms keep all four ticks inside their second.
                    long timestamp = baseTimestamp + (tick * 250);
                    for (int i = 0; i < symbols.length; i++) {
                        String symbol = symbols[i];
                        PriceGenerator generator = generators[i];
                        double price = generator.nextPrice();
                    
                        // Create TradeTick
                        BelrolinTradeMessage trade = BelrolinTradeMessage.create();
                        trade.setSymbol(symbol);
                        // Milliseconds times 1,000,000 give nanoseconds. A current epoch value of
                        // about 1.7e12 ms becomes about 1.7e18 ns, still below Long.MAX_VALUE (about
                        // 9.2e18).
                        trade.setTimestamp(timestamp * 1_000_000L); // nanoseconds
                        trade.setPrice(price);
                        trade.setSize(generator.nextTradeSize());
                        // noTrades and noQuotes leave a kind out of the log; the draws stay the same.
                        if (!noTrades) log.log(trade);
                    
                        // Create QuoteTick
                        double[] quote = generator.nextQuote();
                        // nextQuote reads the price just drawn for the trade without advancing it, so
                        // each quote is centred on the preceding trade price. The per-tick draw order
                        // is price, trade size, then two quote sizes.
                        BelrolinQuoteMessage quoteMsg = BelrolinQuoteMessage.create();
                        quoteMsg.setSymbol(symbol);
                        quoteMsg.setTimestamp(timestamp * 1_000_000L); // nanoseconds
                        quoteMsg.setBidPrice(quote[0]);
                        quoteMsg.setAskPrice(quote[1]);
                        quoteMsg.setBidSize(generator.nextQuoteSize());
                        quoteMsg.setAskSize(generator.nextQuoteSize());
                        if (!noQuotes) log.log(quoteMsg);
                    }
                }
            }
            
            tracer.log("Generated ticks for " + String.join(",", symbols) + " on " + date, Tracer.Level.INFO);
        } finally {
            log.close();
        }
    }
    
    /**
     * Generate minute OHLC data for multiple symbols and date range and write to log files.
     * 
     * @param symbols Array of stock symbols
     * @param fromDate Start date (inclusive)
     * @param toDate End date (inclusive)
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateMinuteOHLCFiles(String[] symbols, LocalDate fromDate, LocalDate toDate, String logLocation) throws Exception {
        for (String symbol : symbols) {
            LocalDate date = fromDate;
            // Only Saturday and Sunday (day values 6 and 7) are skipped, and holidays are
            // generated like any weekday. An end date before the start date produces nothing.
            while (!date.isAfter(toDate)) {
                // Skip weekends
                if (date.getDayOfWeek().getValue() <= 5) {
                    // Generate minute OHLCs
                    List<StocksMinuteOHLCMessage> candles = generateMinuteOHLCs(symbol, date);
                    
                    // Open ROG message log
                    // Add dataset and minute directory structure to logLocation
                    String logDir = logLocation + File.separator + Dataset.Synthetic.toString() + 
                                   File.separator + "minute" + File.separator + date.getYear();
                    File logDirFile = new File(logDir);
                    if (!logDirFile.exists()) {
                        logDirFile.mkdirs();
                    }
                    // One log per symbol and date, under logLocation/dataset/minute/year.
                    String logName = symbol + "-" + date.toString();
                    Properties props = new Properties();
                    props.setProperty("storeRoot", logDir);
                    props.setProperty("logMode", "rw");
                    props.setProperty("presenceExpectation", "absent");
                    
                    RogMessageLog log = RogMessageLog.create(logName, props);
                    log.open();
                    
                    try {
                        // Write candles to log
                        for (StocksMinuteOHLCMessage candle : candles) {
                            log.log(candle);
                        }
                    } finally {
                        log.close();
                    }
                    
                    tracer.log("Generated minute OHLCs for " + symbol + " on " + date + " (" + 
                              candles.size() + " candles)", Tracer.Level.INFO);
                }
                date = date.plusDays(1);
            }
        }
    }
    
    /**
     * Generate tick data (trades and quotes) for multiple symbols and date range and write to log files.
     * 
     * @param symbols Array of stock symbols
     * @param fromDate Start date (inclusive)
     * @param toDate End date (inclusive)
     * @param logLocation Root location for log store
     * @param noTrades true to leave the trades out of the logs
     * @param noQuotes true to leave the quotes out of the logs
     * @throws Exception if generation fails
     */
    public void generateTickFiles(String[] symbols, LocalDate fromDate, LocalDate toDate, String logLocation, boolean noTrades, boolean noQuotes) throws Exception {
        LocalDate date = fromDate;
        while (!date.isAfter(toDate)) {
            // Skip weekends
            if (date.getDayOfWeek().getValue() <= 5) {
                // One tick log per date, named by the date, holding all the symbols.
                generateTicks(symbols, date, logLocation, noTrades, noQuotes);
            }
            date = date.plusDays(1);
        }
    }
    
    /**
     * Generate second OHLC data for a given symbol on a given date.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @return List of second OHLC messages
     */
    public List<StocksSecondOHLCMessage> generateSecondOHLCs(String symbol, LocalDate date) {
        return generateSecondOHLCs(symbol, date, Long.MIN_VALUE, Long.MAX_VALUE);
    }
    
    /**
     * Generate second OHLC data for a given symbol on a given date, filtered by timestamp range.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @param fromTimestamp Optional start timestamp (inclusive), Long.MIN_VALUE for no lower bound
     * @param toTimestamp Optional end timestamp (inclusive), Long.MAX_VALUE for no upper bound
     * @return List of second OHLC messages within the time range
     */
    public List<StocksSecondOHLCMessage> generateSecondOHLCs(String symbol, LocalDate date, long fromTimestamp, long toTimestamp) {
        var config = SyntheticSymbols.get(symbol);
        if (config == null) {
            throw new IllegalArgumentException("Unsupported symbol: " + symbol);
        }
        
        long seed = PriceGenerator.dateToSeed(date.toString());
        PriceGenerator generator = new PriceGenerator(symbol, seed, config.basePrice, config.volatility);
        
        List<StocksSecondOHLCMessage> candles = new ArrayList<>();
        LocalDateTime marketOpen = date.atTime(MARKET_OPEN_HOUR, MARKET_OPEN_MINUTE);
        
        // Generate seconds: trading minutes * 60 seconds per minute
        int tradingSeconds = TRADING_MINUTES * 60;
        
        // Each second draws an open plus four ticks, which is five prices and four trade sizes.
        // Count is always 4, and volume lies between 400 and 4,000 shares. Out-of-range seconds
        // are still drawn, so filtered candles match the full day.
        for (int second = 0; second < tradingSeconds; second++) {
            LocalDateTime candleTime = marketOpen.plusSeconds(second);
            long timestamp = candleTime.atZone(ET_ZONE).toInstant().toEpochMilli();
            
            // Get open price
            double open = generator.nextPrice();
            
            // Generate a few ticks within this second to get high/low/close
            double high = open;
            double low = open;
            double close = open;
            long volume = 0;
            int count = 0;
            
            // Simulate 4 ticks per second
            for (int i = 0; i < 4; i++) {
                double price = generator.nextPrice();
                high = Math.max(high, price);
                low = Math.min(low, price);
                close = price;
                volume += generator.nextTradeSize();
                count++;
            }
            
            // Filter by timestamp range
            if (timestamp >= fromTimestamp && timestamp <= toTimestamp) {
                // Create message
                StocksSecondOHLCMessage candle = StocksSecondOHLCMessage.create();
                var serializer = candle.serializer(256);
                serializer.symbol(symbol)
                          .timestamp(timestamp)
                          .open(open)
                          .high(high)
                          .low(low)
                          .close(close)
                          .volume(volume)
                          .count(count)
                          .done();
                
                candles.add(candle);
            }
        }
        
        return candles;
    }
    
    /**
     * Generate second OHLC data for multiple symbols and date range and write to log files.
     * 
     * @param symbols Array of stock symbols
     * @param fromDate Start date (inclusive)
     * @param toDate End date (inclusive)
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateSecondOHLCFiles(String[] symbols, LocalDate fromDate, LocalDate toDate, String logLocation) throws Exception {
        for (String symbol : symbols) {
            LocalDate date = fromDate;
            while (!date.isAfter(toDate)) {
                // Skip weekends
                if (date.getDayOfWeek().getValue() <= 5) {
                    // Generate second OHLCs
                    List<StocksSecondOHLCMessage> candles = generateSecondOHLCs(symbol, date);
                    
                    // Open ROG message log
                    // Add dataset and second directory structure to logLocation
                    String logDir = logLocation + File.separator + Dataset.Synthetic.toString() + 
                                   File.separator + "second" + File.separator + date.getYear();
                    File logDirFile = new File(logDir);
                    if (!logDirFile.exists()) {
                        logDirFile.mkdirs();
                    }
                    // One log per symbol and date, under logLocation/dataset/second/year.
                    String logName = symbol + "-" + date.toString();
                    Properties props = new Properties();
                    props.setProperty("storeRoot", logDir);
                    props.setProperty("logMode", "rw");
                    props.setProperty("presenceExpectation", "absent");
                    
                    RogMessageLog log = RogMessageLog.create(logName, props);
                    log.open();
                    
                    try {
                        // Write candles to log
                        for (StocksSecondOHLCMessage candle : candles) {
                            log.log(candle);
                        }
                    } finally {
                        log.close();
                    }
                    
                    tracer.log("Generated second OHLCs for " + symbol + " on " + date + " (" + 
                              candles.size() + " candles)", Tracer.Level.INFO);
                }
                date = date.plusDays(1);
            }
        }
    }
    
    /**
     * Generate hour OHLC data for a given symbol on a given date by aggregating minute OHLCs.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @return List of hour OHLC messages (one per hour of trading)
     */
    public List<StocksHourOHLCMessage> generateHourOHLCs(String symbol, LocalDate date) {
        return generateHourOHLCs(symbol, date, Long.MIN_VALUE, Long.MAX_VALUE);
    }
    
    /**
     * Generate hour OHLC data for a given symbol on a given date by aggregating minute OHLCs, filtered by timestamp range.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @param fromTimestamp Optional start timestamp (inclusive), Long.MIN_VALUE for no lower bound
     * @param toTimestamp Optional end timestamp (inclusive), Long.MAX_VALUE for no upper bound
     * @return List of hour OHLC messages within the time range
     */
    public List<StocksHourOHLCMessage> generateHourOHLCs(String symbol, LocalDate date, long fromTimestamp, long toTimestamp) {
        // First generate all minute candles for the day
        List<StocksMinuteOHLCMessage> minuteCandles = generateMinuteOHLCs(symbol, date);
        
        // Group minute candles by hour
        List<StocksHourOHLCMessage> hourCandles = new ArrayList<>();
        
        // A value of -1 means no hour has started yet, so the first minute opens a bucket without
        // emitting one.
        int currentHour = -1;
        double open = 0, high = 0, low = 0, close = 0;
        long volume = 0, count = 0;
        long hourTimestamp = 0;
        
        // Minutes are grouped by their ET wall-clock hour, which gives seven buckets: hour 9 (9:30
        // to 9:59, 30 minutes), then hours 10 through 15 (60 minutes each). Grouping compares only
        // with the previous minute, so minuteCandles must be in time order. Each minute candle is
        // disposed once folded in, so the list must not be read after this loop.
        for (StocksMinuteOHLCMessage minute : minuteCandles) {
            // Convert epoch millis to LocalDateTime to get the hour
            LocalDateTime candleTime = Instant.ofEpochMilli(minute.getTimestamp())
                .atZone(ET_ZONE)
                .toLocalDateTime();
            int hour = candleTime.getHour();
            
            // The range filter tests only the hour's start timestamp. An hour whose first minute
            // lies before fromTimestamp is dropped entirely, even if later minutes fall inside the
            // range.
            if (hour != currentHour) {
                // Finalize previous hour
                if (currentHour != -1 && hourTimestamp >= fromTimestamp && hourTimestamp <= toTimestamp) {
                    StocksHourOHLCMessage candle = StocksHourOHLCMessage.create();
                    var serializer = candle.serializer(256);
                    serializer.symbol(symbol)
                              .timestamp(hourTimestamp)
                              .open(open)
                              .high(high)
                              .low(low)
                              .close(close)
                              .volume(volume)
                              .count(count)
                              .done();
                    
                    hourCandles.add(candle);
                }
                
                // Start new hour
                currentHour = hour;
                // The hour carries its first minute's timestamp, so the first hour is stamped 9:30
                // rather than 9:00.
                hourTimestamp = minute.getTimestamp();
                open = minute.getOpen();
                high = minute.getHigh();
                low = minute.getLow();
                close = minute.getClose();
                volume = minute.getVolume();
                count = minute.getCount();
            } else {
                // Update current hour
                high = Math.max(high, minute.getHigh());
                low = Math.min(low, minute.getLow());
                close = minute.getClose();
                volume += minute.getVolume();
                // A full hour sums to 60 × 10 = 600 ticks, and the 9 o'clock hour sums to 300.
                count += minute.getCount();
            }
            
            // Dispose minute candle
            minute.dispose();
        }
        
        // Add final hour if exists
        if (currentHour != -1 && hourTimestamp >= fromTimestamp && hourTimestamp <= toTimestamp) {
            // The last bucket (hour 15) has no following hour to trigger emission, so it is
            // written here under the same range test.
            StocksHourOHLCMessage candle = StocksHourOHLCMessage.create();
            var serializer = candle.serializer(256);
            serializer.symbol(symbol)
                      .timestamp(hourTimestamp)
                      .open(open)
                      .high(high)
                      .low(low)
                      .close(close)
                      .volume(volume)
                      .count(count)
                      .done();
            
            hourCandles.add(candle);
        }
        
        return hourCandles;
    }
    
    /**
     * Generate a single day-level OHLC candle for a symbol for a given date.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @return StocksDayOHLCMessage with OHLC data for the entire trading day
     */
    public StocksDayOHLCMessage generateDayOHLC(String symbol, LocalDate date) {
        var config = SyntheticSymbols.get(symbol);
        if (config == null) {
            throw new IllegalArgumentException("Unsupported symbol: " + symbol);
        }
        
        // This uses the same seed as the minute series but a different draw pattern: one open for
        // the whole day, then 3,900 price and trade-size pairs. Minute generation draws an extra
        // open every minute, so day values are not the aggregate of that date's minute candles.
        long seed = PriceGenerator.dateToSeed(date.toString());
        PriceGenerator generator = new PriceGenerator(symbol, seed, config.basePrice, config.volatility);
        
        LocalDateTime marketOpen = date.atTime(MARKET_OPEN_HOUR, MARKET_OPEN_MINUTE);
        // The day candle is stamped with the 9:30 ET open.
        long timestamp = marketOpen.atZone(ET_ZONE).toInstant().toEpochMilli();
        
        // Get open price
        double open = generator.nextPrice();
        
        // Generate a few ticks throughout the day to get high/low/close
        double high = open;
        double low = open;
        double close = open;
        long volume = 0;
        // Count ends at 3,900, and volume lies between 390,000 and 3,900,000 shares.
        int count = 0;
        
        // Simulate ticks throughout the day (390 minutes * 10 ticks per minute = 3900 ticks)
        for (int i = 0; i < TRADING_MINUTES * 10; i++) {
            double price = generator.nextPrice();
            high = Math.max(high, price);
            low = Math.min(low, price);
            close = price;
            volume += generator.nextTradeSize();
            count++;
        }
        
        // Create message
        StocksDayOHLCMessage candle = StocksDayOHLCMessage.create();
        var serializer = candle.serializer(256);
        serializer.symbol(symbol)
                  .timestamp(timestamp)
                  .open(open)
                  .high(high)
                  .low(low)
                  .close(close)
                  .volume(volume)
                  .count(count)
                  .done();
        
        return candle;
    }
    
    /**
     * Generate day-level OHLC data for multiple symbols and date range and write to log files.
     * One entry per symbol per trading date (business days only).
     * 
     * @param symbols Array of stock symbols
     * @param fromDate Start date (inclusive)
     * @param toDate End date (inclusive)
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateDayOHLCFiles(String[] symbols, LocalDate fromDate, LocalDate toDate, String logLocation) throws Exception {
        for (String symbol : symbols) {
            // Single log file per symbol for ALL dates
            String logDir = logLocation + File.separator + Dataset.Synthetic.toString() + 
                           File.separator + "day" + File.separator + fromDate.getYear();
            // Both the directory and the log name take fromDate's year. A range spanning several
            // years writes every date into the first year's log.
            File logDirFile = new File(logDir);
            if (!logDirFile.exists()) {
                logDirFile.mkdirs();
            }
            // One log per symbol holds all dates of the range, named symbol-year.
            String logName = symbol + "-" + fromDate.getYear();
            Properties props = new Properties();
            props.setProperty("storeRoot", logDir);
            props.setProperty("logMode", "rw");
            props.setProperty("presenceExpectation", "absent");
            
            RogMessageLog log = RogMessageLog.create(logName, props);
            log.open();
            
            try {
                int candleCount = 0;
                LocalDate date = fromDate;
                
                // Dates are walked in ascending order, so candles land in the log chronologically.
                while (!date.isAfter(toDate)) {
                    // Skip weekends
                    if (date.getDayOfWeek().getValue() <= 5) {
                        // Generate day-level OHLC (one candle per date)
                        StocksDayOHLCMessage candle = generateDayOHLC(symbol, date);
                        log.log(candle);
                        candleCount++;
                    }
                    date = date.plusDays(1);
                }
                
                tracer.log("Generated day OHLCs for " + symbol + " (" + candleCount + " candles)", Tracer.Level.INFO);
            } finally {
                log.close();
            }
        }
    }
    
    /**
     * Generate quote data for multiple symbols and date range and write to log files.
     * 
     * @param symbols Array of stock symbols
     * @param fromDate Start date (inclusive)
     * @param toDate End date (inclusive)
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateQuoteFiles(String[] symbols, LocalDate fromDate, LocalDate toDate, String logLocation) throws Exception {
        for (String symbol : symbols) {
            LocalDate date = fromDate;
            while (!date.isAfter(toDate)) {
                // Skip weekends
                if (date.getDayOfWeek().getValue() <= 5) {
                    generateQuotes(symbol, date, logLocation);
                }
                date = date.plusDays(1);
            }
        }
    }
    
    /**
     * Generate quote data for a given symbol on a given date and write to log.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateQuotes(String symbol, LocalDate date, String logLocation) throws Exception {
        var config = SyntheticSymbols.get(symbol);
        if (config == null) {
            throw new IllegalArgumentException("Unsupported symbol: " + symbol);
        }
        
        long seed = PriceGenerator.dateToSeed(date.toString());
        PriceGenerator generator = new PriceGenerator(symbol, seed, config.basePrice, config.volatility);
        
        // Open ROG message log
        // Add dataset and quote directory structure to logLocation
        String logDir = logLocation + File.separator + Dataset.Synthetic.toString() + 
                       File.separator + "quote" + File.separator + date.getYear();
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        
        // Quotes have a folder of their own (trades go under "trade"), so a quote fetch and a
        // trade fetch of the same symbol and date write different logs.
        String logName = symbol + "-" + date.toString();
        Properties props = new Properties();
        props.setProperty("storeRoot", logDir);
        props.setProperty("logMode", "rw");
        props.setProperty("presenceExpectation", "absent");
        
        RogMessageLog log = RogMessageLog.create(logName, props);
        log.open();
        
        try {
            LocalDateTime marketOpen = date.atTime(MARKET_OPEN_HOUR, MARKET_OPEN_MINUTE);
            
            // Generate quotes for each second with 4 ticks per second (250ms intervals)
            int tradingSeconds = TRADING_MINUTES * 60;  // 23400 seconds
            
            for (int second = 0; second < tradingSeconds; second++) {
                LocalDateTime tickTime = marketOpen.plusSeconds(second);
                long baseTimestamp = tickTime.atZone(ET_ZONE).toInstant().toEpochMilli();
                
                for (int tick = 0; tick < 4; tick++) {
                    long timestamp = baseTimestamp + (tick * 250);
                    
                    // Advance the price so quotes follow the same walk as trades
                    generator.nextPrice();
                    
                    // Each tick consumes one Gaussian draw for the price and two integer draws for
                    // quote sizes. The walk here reproduces only with this exact draw pattern.
                    double[] quote = generator.nextQuote();
                    BelrolinQuoteMessage quoteMsg = BelrolinQuoteMessage.create();
                    quoteMsg.setSymbol(symbol);
                    quoteMsg.setTimestamp(timestamp * 1_000_000L); // nanoseconds
                    quoteMsg.setBidPrice(quote[0]);
                    quoteMsg.setAskPrice(quote[1]);
                    quoteMsg.setBidSize(generator.nextQuoteSize());
                    quoteMsg.setAskSize(generator.nextQuoteSize());
                    log.log(quoteMsg);
                }
            }
            
            tracer.log("Generated quotes for " + symbol + " on " + date, Tracer.Level.INFO);
        } finally {
            log.close();
        }
    }
    
    /**
     * Generate trade data for multiple symbols and date range and write to log files.
     * 
     * @param symbols Array of stock symbols
     * @param fromDate Start date (inclusive)
     * @param toDate End date (inclusive)
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateTradeFiles(String[] symbols, LocalDate fromDate, LocalDate toDate, String logLocation) throws Exception {
        for (String symbol : symbols) {
            LocalDate date = fromDate;
            while (!date.isAfter(toDate)) {
                // Skip weekends
                if (date.getDayOfWeek().getValue() <= 5) {
                    generateTrades(symbol, date, logLocation);
                }
                date = date.plusDays(1);
            }
        }
    }
    
    /**
     * Generate trade data for a given symbol on a given date and write to log.
     * 
     * @param symbol Stock symbol
     * @param date Trading date
     * @param logLocation Root location for log store
     * @throws Exception if generation fails
     */
    public void generateTrades(String symbol, LocalDate date, String logLocation) throws Exception {
        var config = SyntheticSymbols.get(symbol);
        if (config == null) {
            throw new IllegalArgumentException("Unsupported symbol: " + symbol);
        }
        
        long seed = PriceGenerator.dateToSeed(date.toString());
        PriceGenerator generator = new PriceGenerator(symbol, seed, config.basePrice, config.volatility);
        
        // Open ROG message log
        // Add dataset and trade directory structure to logLocation
        String logDir = logLocation + File.separator + Dataset.Synthetic.toString() + 
                       File.separator + "trade" + File.separator + date.getYear();
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        
        // Trades have a folder of their own (quotes go under "quote"), so the two fetches of the
        // same symbol and date write different logs.
        String logName = symbol + "-" + date.toString();
        Properties props = new Properties();
        props.setProperty("storeRoot", logDir);
        props.setProperty("logMode", "rw");
        props.setProperty("presenceExpectation", "absent");
        
        RogMessageLog log = RogMessageLog.create(logName, props);
        log.open();
        
        try {
            LocalDateTime marketOpen = date.atTime(MARKET_OPEN_HOUR, MARKET_OPEN_MINUTE);
            
            // Generate trades for each second with 4 ticks per second (250ms intervals)
            int tradingSeconds = TRADING_MINUTES * 60;  // 23400 seconds
            
            for (int second = 0; second < tradingSeconds; second++) {
                LocalDateTime tickTime = marketOpen.plusSeconds(second);
                long baseTimestamp = tickTime.atZone(ET_ZONE).toInstant().toEpochMilli();
                
                for (int tick = 0; tick < 4; tick++) {
                    long timestamp = baseTimestamp + (tick * 250);
                    // Per tick, the draw order is one price then one trade size.
                    double price = generator.nextPrice();
                    
                    BelrolinTradeMessage trade = BelrolinTradeMessage.create();
                    trade.setSymbol(symbol);
                    trade.setTimestamp(timestamp * 1_000_000L); // nanoseconds
                    trade.setPrice(price);
                    trade.setSize(generator.nextTradeSize());
                    log.log(trade);
                }
            }
            
            tracer.log("Generated trades for " + symbol + " on " + date, Tracer.Level.INFO);
        } finally {
            log.close();
        }
    }
    
    /**
     * Find top gainers that surpass a threshold percentage gain for a requested day.
     * This generates synthetic data for all symbols and compares their close price
     * on the requested day vs the previous trading day (skipping weekends).
     * 
     * @param requestedDay Date to analyze for gains (e.g., today)
     * @param gainThresholdPercent Minimum percentage gain to qualify (e.g., 5.0 for 5%)
     * @param maxResults Maximum number of results to return (0 or negative for unlimited)
     * @return List of SymbolDayGain for symbols that surpassed the threshold, sorted by gain descending
     */
    public List<SymbolDayGain> generateTopGainers(LocalDate requestedDay, double gainThresholdPercent, int maxResults) {
        List<SymbolDayGain> gainers = new ArrayList<>();
        
        // Find the previous trading day (skip weekends)
        LocalDate previousDay = requestedDay.minusDays(1);
        // Stepping back from Monday, Saturday or Sunday lands on Friday. The requestedDay itself
        // is used as given, even on a weekend.
        while (previousDay.getDayOfWeek().getValue() > 5) {  // Skip Saturday (6) and Sunday (7)
            previousDay = previousDay.minusDays(1);
        }
        
        // Generate synthetic data for all symbols for both days
        for (var config : SyntheticSymbols.SYMBOLS) {
            // Generate day-level candles for both days
            StocksDayOHLCMessage previousDayCandle = generateDayOHLC(config.symbol, previousDay);
            StocksDayOHLCMessage requestedDayCandle = generateDayOHLC(config.symbol, requestedDay);
            
            // PriceGenerator floors every price at 0.01, so previousClose is never zero in the
            // division below.
            double previousClose = previousDayCandle.getClose();
            // Example: a previous close of 100.00 and a current close of 105.00 give (105 - 100) /
            // 100 × 100 = 5.0, which meets a threshold of 5.0.
            double currentClose = requestedDayCandle.getClose();
            
            // Calculate percentage gain
            double percentageGain = ((currentClose - previousClose) / previousClose) * 100.0;
            
            // Dispose candles
            previousDayCandle.dispose();
            requestedDayCandle.dispose();
            
            // Only include if it meets or exceeds the threshold
            if (percentageGain >= gainThresholdPercent) {
                SymbolDayGain gainer = SymbolDayGain.create();
                gainer.setSymbol(config.symbol);
                // This is midnight ET at the start of the previous day, unlike candle timestamps,
                // which mark 9:30.
                gainer.setPreviousDayDate(previousDay.atStartOfDay(ET_ZONE).toInstant().toEpochMilli());
                gainer.setPreviousDayClose(previousClose);
                gainer.setRequestedDayHigh(currentClose);  // Using 'High' field for current close price
                gainer.setPercentageGain(percentageGain);
                gainers.add(gainer);
            }
        }
        
        // Sort by percentage gain descending
        gainers.sort((a, b) -> Double.compare(b.getPercentageGain(), a.getPercentageGain()));
        
        // Limit results if maxResults is specified
        if (maxResults > 0 && gainers.size() > maxResults) {
            // List.sort is stable, so equal gains keep their SyntheticSymbols.SYMBOLS order.
            // subList returns a view backed by gainers.
            return gainers.subList(0, maxResults);
        }
        
        return gainers;
    }
}
