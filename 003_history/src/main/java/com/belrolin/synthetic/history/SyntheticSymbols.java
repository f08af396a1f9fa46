/*
 * Holds a fixed table of symbol configurations, each with a name, base price and volatility, and
 * indexes the table by symbol in a static map that is built once at class load. get returns null
 * for a symbol that is not in the table, isSupported tests membership, and getAllSymbols lists the
 * symbols in table order.
 */
package com.belrolin.synthetic.history;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration for synthetic symbols with realistic price movements.
 */
public class SyntheticSymbols {

    /**
     * A set of immutable values that are all given in the constructor.
     */
    public static class SymbolConfig {
        public final String symbol;
        public final String name;
        public final double basePrice;      // Starting price
        public final double volatility;     // Price volatility

        public SymbolConfig(String symbol, String name, double basePrice, double volatility) {
            this.symbol = symbol;
            this.name = name;
            this.basePrice = basePrice;
            this.volatility = volatility;
        }
    }

    // Pre-configured symbols with realistic base prices and volatility
    public static final SymbolConfig[] SYMBOLS = {
        new SymbolConfig("AAPL", "Apple Inc.", 175.00, 1.5),
        new SymbolConfig("MSFT", "Microsoft Corp.", 380.00, 1.2),
        new SymbolConfig("GOOGL", "Alphabet Inc.", 140.00, 1.8),
        new SymbolConfig("AMZN", "Amazon.com Inc.", 175.00, 2.0),
        new SymbolConfig("NVDA", "NVIDIA Corp.", 450.00, 2.5),
        new SymbolConfig("TSLA", "Tesla Inc.", 250.00, 3.0),
        new SymbolConfig("META", "Meta Platforms", 350.00, 2.2),
        new SymbolConfig("NFLX", "Netflix Inc.", 450.00, 2.4),
        new SymbolConfig("AMD", "AMD Inc.", 120.00, 2.8),
        new SymbolConfig("INTC", "Intel Corp.", 35.00, 1.6),
        new SymbolConfig("JPM", "JPMorgan Chase", 180.00, 1.2),
        new SymbolConfig("V", "Visa Inc.", 280.00, 1.0),
        new SymbolConfig("WMT", "Walmart Inc.", 165.00, 0.8),
        new SymbolConfig("DIS", "Walt Disney Co.", 95.00, 1.8),
        new SymbolConfig("PYPL", "PayPal Holdings", 65.00, 2.5)
    };

    /**
     * Filled in the static block from SYMBOLS. If two entries had the same symbol, the later one
     * would replace the earlier one.
     */
    private static final Map<String, SymbolConfig> SYMBOL_MAP = new HashMap<>();

    static {
        for (SymbolConfig config : SYMBOLS) {
            SYMBOL_MAP.put(config.symbol, config);
        }
    }

    public static SymbolConfig get(String symbol) {
        // Returns null when the symbol is not in the table.
        return SYMBOL_MAP.get(symbol);
    }

    public static boolean isSupported(String symbol) {
        return SYMBOL_MAP.containsKey(symbol);
    }

    public static String[] getAllSymbols() {
        // Returns a new array on each call, so changing it does not affect the table.
        String[] symbols = new String[SYMBOLS.length];
        for (int i = 0; i < SYMBOLS.length; i++) {
            symbols[i] = SYMBOLS[i].symbol;
        }
        return symbols;
    }
}
