/*
 * Holds the time of the last trade, the Symbols child, the last end-of-day run's EODStatus and
 * nine subscription maps. Child getters pass RogNodeImpl's childField the field name and
 * StateFactory's matching creator. The EOD status is an entity field that can be set, tested and
 * cleared. The deserialize forms fill the root in place and return it.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The state root: the symbols, the live subscriptions, the last EOD status and the last trade's receipt time.
 */
public final class Repository extends RogNodeImpl implements IRepository {
    static final RogEntityPool<Repository> _entityPool = new RogEntityPool<>(Repository::new);

    public static final class RepositoryPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static Repository create() { return StateFactory.createRepository(); }

    public Repository deserialize(PktPacket packet) { readPacket(packet); return this; }
    public Repository deserializeFromJson(String json) { readJson(json); return this; }
    public Repository deserializeFromRawJson(String json) { readJson(json); return this; }

    /**
     * getLastTradeTimeAsObject returns null until a time is set, which separates having no trade
     * yet from a stored 0.
     */
    public void setLastTradeTime(long val) { setField("lastTradeTime", val); }
    public void setLastTradeTimeAsObject(Long val) { setField("lastTradeTime", val); }
    public long getLastTradeTime() { return longField("lastTradeTime"); }
    public Long getLastTradeTimeAsObject() { return hasLastTradeTime() ? getLastTradeTime() : null; }
    public void clearLastTradeTime() { clearField("lastTradeTime"); }
    public boolean hasLastTradeTime() { return hasField("lastTradeTime"); }
    /**
     * Each child getter hands over its creator as a method reference, so a new child needs a
     * matching creator in StateFactory.
     */
    public Symbols getSymbols() { return childField("symbols", StateFactory::createSymbols); }
    /**
     * The EOD status is read with entityField and EODStatus.class rather than childField, and
     * unlike the children it can be replaced or cleared.
     */
    public void setLastRunEODStatus(EODStatus val) { setField("lastRunEODStatus", val); }
    public EODStatus getLastRunEODStatus() { return entityField("lastRunEODStatus", EODStatus.class); }
    public boolean hasLastRunEODStatus() { return hasField("lastRunEODStatus"); }
    public void clearLastRunEODStatus() { clearField("lastRunEODStatus"); }
    /**
     * The nine maps pair bar, SMA and EMA streams with second, minute and hour, each keyed by
     * symbol with SubscribedSymbol values.
     */
    public SubscribedSecondSymbols getSubscribedSecondSymbols() { return childField("subscribedSecondSymbols", StateFactory::createSubscribedSecondSymbols); }
    public SubscribedMinuteSymbols getSubscribedMinuteSymbols() { return childField("subscribedMinuteSymbols", StateFactory::createSubscribedMinuteSymbols); }
    public SubscribedHourSymbols getSubscribedHourSymbols() { return childField("subscribedHourSymbols", StateFactory::createSubscribedHourSymbols); }
    public SubscribedSMASecondSymbols getSubscribedSMASecondSymbols() { return childField("subscribedSMASecondSymbols", StateFactory::createSubscribedSMASecondSymbols); }
    public SubscribedSMAMinuteSymbols getSubscribedSMAMinuteSymbols() { return childField("subscribedSMAMinuteSymbols", StateFactory::createSubscribedSMAMinuteSymbols); }
    public SubscribedSMAHourSymbols getSubscribedSMAHourSymbols() { return childField("subscribedSMAHourSymbols", StateFactory::createSubscribedSMAHourSymbols); }
    public SubscribedEMASecondSymbols getSubscribedEMASecondSymbols() { return childField("subscribedEMASecondSymbols", StateFactory::createSubscribedEMASecondSymbols); }
    public SubscribedEMAMinuteSymbols getSubscribedEMAMinuteSymbols() { return childField("subscribedEMAMinuteSymbols", StateFactory::createSubscribedEMAMinuteSymbols); }
    public SubscribedEMAHourSymbols getSubscribedEMAHourSymbols() { return childField("subscribedEMAHourSymbols", StateFactory::createSubscribedEMAHourSymbols); }
}
