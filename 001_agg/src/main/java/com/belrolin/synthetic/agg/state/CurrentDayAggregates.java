/*
 * Keeps one symbol's running day figures as a pooled state node. These are the open price and
 * time, high and low, the last trade's price, size and time, and the count and volume totals.
 * Every accessor reads or writes a named field on the RogNodeImpl base, so a setter and its getter
 * must use the same string. The symbol can be written from an XString but has no getter here.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.lang.XString;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The day's aggregates of a symbol's trades.
 */
public final class CurrentDayAggregates extends RogNodeImpl {
    /**
     * One pool shared by all instances, filled through the no-argument constructor; it is
     * package-private, so only this package can reach it.
     */
    static final RogEntityPool<CurrentDayAggregates> _entityPool = new RogEntityPool<>(CurrentDayAggregates::new);

    public static final class CurrentDayAggregatesPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static CurrentDayAggregates create() { return StateFactory.createCurrentDayAggregates(); }

    /**
     * The three deserialize forms fill this object in place and return it; the raw JSON form reads
     * exactly as the plain JSON form does.
     */
    public CurrentDayAggregates deserialize(PktPacket packet) { readPacket(packet); return this; }
    public CurrentDayAggregates deserializeFromJson(String json) { readJson(json); return this; }
    public CurrentDayAggregates deserializeFromRawJson(String json) { readJson(json); return this; }

    public void setSymbolFrom(XString val) { setField("symbol", val); }
    public void setTimestamp(long val) { setField("timestamp", val); }
    public long getTimestamp() { return longField("timestamp"); }
    public void setOpenPrice(double val) { setField("openPrice", val); }
    public double getOpenPrice() { return doubleField("openPrice"); }
    public void setOpenTime(long val) { setField("openTime", val); }
    public long getOpenTime() { return longField("openTime"); }
    public void setHighPrice(double val) { setField("highPrice", val); }
    public double getHighPrice() { return doubleField("highPrice"); }
    public void setLowPrice(double val) { setField("lowPrice", val); }
    public double getLowPrice() { return doubleField("lowPrice"); }
    /**
     * Only the low price has a presence test, so a caller can tell a day with no stored low yet
     * from a stored low; no other field here offers that test.
     */
    public boolean hasLowPrice() { return hasField("lowPrice"); }
    public void setLastPrice(double val) { setField("lastPrice", val); }
    public double getLastPrice() { return doubleField("lastPrice"); }
    public void setLastSize(int val) { setField("lastSize", val); }
    public int getLastSize() { return intField("lastSize"); }
    public void setLastTime(long val) { setField("lastTime", val); }
    public long getLastTime() { return longField("lastTime"); }
    public void setTotalCount(long val) { setField("totalCount", val); }
    public long getTotalCount() { return longField("totalCount"); }
    public void setTotalVolume(long val) { setField("totalVolume", val); }
    public long getTotalVolume() { return longField("totalVolume"); }
}
