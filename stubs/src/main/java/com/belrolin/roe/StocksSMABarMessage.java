// Stand-in base of the message library's simple moving-average messages (Stocks{Second,Minute,Hour}SMAMessage): their fields.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;

public abstract class StocksSMABarMessage extends StocksMovingAverageMessage
{
    public int getCrossover() { return intField("crossover"); }

    public abstract static class SMASerializer<S extends SMASerializer<S>> extends MASerializer<S>
    {
        protected SMASerializer(RogNodeImpl node) { super(node); }

        public S crossover(int value) { return set("crossover", value); }
    }
}
