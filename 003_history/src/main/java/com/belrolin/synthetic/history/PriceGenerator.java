package com.belrolin.synthetic.history;

import java.util.Random;

/**
 * Generates realistic price movements for historical API mock.
 * Uses deterministic seed based on date to produce same results for repeated requests.
 */
public class PriceGenerator {
    /**
     * Seeded with seed XOR symbol.hashCode(), so the same date and symbol always give the same
     * sequence.
     */
    private final Random random;
    private final double basePrice;
    private final double volatility;
    private double currentPrice;
    
    /**
     * Create a price generator with deterministic randomness.
     * @param symbol Stock symbol (for seed variation)
     * @param seed Random seed (based on date)
     * @param basePrice Starting price
     * @param volatilityPercent Volatility as percentage (e.g., 1.5 for 1.5%)
     */
    public PriceGenerator(String symbol, long seed, double basePrice, double volatilityPercent) {
        // Combine symbol hash with seed for deterministic but varied randomness
        this.random = new Random(seed ^ symbol.hashCode());
        this.basePrice = basePrice;
        this.volatility = volatilityPercent;
        this.currentPrice = basePrice;
    }
    
    /**
     * Generate next price tick.
     * Uses random walk with mean reversion to base price.
     * @return Price with 2 decimal places
     */
    public double nextPrice() {
        // Random walk: +/- volatility
        double randomShock = random.nextGaussian() * volatility * basePrice / 100.0;
        
        // Mean reversion: pull back toward base price (prevents extreme drift)
        double meanReversion = 0.001 * (currentPrice - basePrice);
        
        // Small upward drift
        double drift = 0.00001 * basePrice;
        
        // Update price
        double newPrice = currentPrice + drift + randomShock - meanReversion;
        
        // Ensure price stays positive
        newPrice = Math.max(newPrice, 0.01);
        
        // Round to 2 decimal places
        newPrice = Math.round(newPrice * 100.0) / 100.0;
        
        // Worked step with basePrice 100, volatility 1.5 and currentPrice 110: the shock has
        // standard deviation 1.50, mean reversion subtracts 0.01 and drift adds 0.001. The result
        // is floored at 0.01 and rounded to cents, and the rounded value is what the next step
        // starts from.
        currentPrice = newPrice;
        return currentPrice;
    }
    
    /**
     * Get current price without advancing.
     */
    public double getCurrentPrice() {
        return currentPrice;
    }
    
    /**
     * Generate trade size (in shares).
     * A multiple of 100, from 100 to 1000.
     */
    public int nextTradeSize() {
        // Random multiplier: 1-10 (100, 200, 300, ..., 1000)
        return 100 * (random.nextInt(10) + 1);
    }
    
    /**
     * Generate quote size (in shares).
     * A multiple of 100, from 100 to 2000.
     */
    public int nextQuoteSize() {
        // Random multiplier: 1-20 (100, 200, ..., 2000)
        return 100 * (random.nextInt(20) + 1);
    }
    
    /**
     * Generate bid/ask quotes around current price.
     * Creates realistic spread.
     * @return double array with [bidPrice, askPrice]
     */
    public double[] nextQuote() {
        // The full spread is volatility percent of the price. A price of 100 with volatility 1.5
        // gives a half spread of 0.75, so bid 99.25 and ask 100.75. At a price of 0.01, the
        // one-cent minimum yields a bid of 0.00. No random draw is consumed here.
        double price = currentPrice;
        
        // More volatile stocks have wider spreads
        double halfSpread = price * volatility / 200.0; // Half of percentage
        
        // Ensure minimum spread of 1 cent
        halfSpread = Math.max(halfSpread, 0.01);
        
        double bid = Math.round((price - halfSpread) * 100.0) / 100.0;
        double ask = Math.round((price + halfSpread) * 100.0) / 100.0;
        
        return new double[]{bid, ask};
    }
    
    /**
     * Reset generator to base price.
     */
    public void reset() {
        // Only the price is reset. Random keeps its position, so prices after a reset do not
        // repeat the earlier sequence.
        currentPrice = basePrice;
    }
    
    /**
     * Convert date string to deterministic seed.
     * @param dateStr Date in format "YYYY-MM-DD"
     * @return Seed value
     */
    public static long dateToSeed(String dateStr) {
        // Simple hash of date string for deterministic seed
        long seed = 0;
        // This is the same 31-multiplier hash as String.hashCode, but in a long. A ten-character
        // ISO date stays far below Long.MAX_VALUE, so it never overflows. The seed depends on the
        // exact text, here LocalDate.toString().
        for (char c : dateStr.toCharArray()) {
            seed = seed * 31 + c;
        }
        return seed;
    }
}
