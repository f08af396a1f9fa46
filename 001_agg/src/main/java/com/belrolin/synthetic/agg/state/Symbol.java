/*
 * Holds one symbol's aggregation state as a node whose fields are all read and written by string
 * key through the inherited setField, stringField, entityField, childField, clearField and
 * hasField helpers. The name, the second, minute and hour bars in flight, and the day aggregates
 * each have set, get, has and clear accessors. The nine historical OHLC, SMA and EMA collections
 * have only getters. The map-key hooks at the end read and write the same name field as the name
 * accessors.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * A traded symbol: its bars in flight, stored bars, indicators and day aggregates; its name is its key in Symbols.
 */
public final class Symbol extends RogNodeImpl implements ISymbol {
    /**
     * Shared pool built on the implicit no-argument constructor through Symbol::new. create()
     * below goes through StateFactory rather than this field.
     */
    static final RogEntityPool<Symbol> _entityPool = new RogEntityPool<>(Symbol::new);

    /**
     * Empty argument type that adds no members to RogPoolArgument.
     */
    public static final class SymbolPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static Symbol create() { return StateFactory.createSymbol(); }

    /**
     * Each deserialize variant fills this instance in place and returns it for chaining. The raw
     * and plain JSON variants both call readJson, so they parse the same way.
     */
    public Symbol deserialize(PktPacket packet) { readPacket(packet); return this; }
    public Symbol deserializeFromJson(String json) { readJson(json); return this; }
    public Symbol deserializeFromRawJson(String json) { readJson(json); return this; }

    public void setName(String val) { setField("name", val); }
    public String getName() { return stringField("name"); }
    /**
     * lendName, setNameFrom(XString) and setName all write the same name key, so a later call of
     * any of them replaces the earlier value.
     */
    public void lendName(XString val) { setField("name", val); }
    /**
     * Always throws, so callers must pass the name as a String or XString instead.
     */
    public void setNameFrom(long address) { throw new UnsupportedOperationException("no native memory in this build"); }
    /**
     * Makes a fresh XString from the caller's factory and copies the current name string into it.
     */
    public <T extends XString> T getNameTo(IXStringFactory<T> factory) { T val = factory.createXString(); val.setValue(getName()); return val; }
    public void setNameFrom(XString val) { setField("name", val); }
    public void getNameTo(XString val) { val.setValue(getName()); }
    /**
     * Wraps the current name through XString.create on every call; getXStringMapKey returns this
     * same result.
     */
    public XString getNameUnsafe() { return XString.create(getName()); }
    public void clearName() { clearField("name"); }
    public boolean hasName() { return hasField("name"); }
    public void setCurrentSecondOHLC(CurrentSecondOHLC val) { setField("currentSecondOHLC", val); }
    /**
     * Typed read of the nested bar entity; the class argument tells entityField which type to
     * return.
     */
    public CurrentSecondOHLC getCurrentSecondOHLC() { return entityField("currentSecondOHLC", CurrentSecondOHLC.class); }
    public boolean hasCurrentSecondOHLC() { return hasField("currentSecondOHLC"); }
    public void clearCurrentSecondOHLC() { clearField("currentSecondOHLC"); }
    public void setCurrentMinuteOHLC(CurrentMinuteOHLC val) { setField("currentMinuteOHLC", val); }
    public CurrentMinuteOHLC getCurrentMinuteOHLC() { return entityField("currentMinuteOHLC", CurrentMinuteOHLC.class); }
    public boolean hasCurrentMinuteOHLC() { return hasField("currentMinuteOHLC"); }
    public void clearCurrentMinuteOHLC() { clearField("currentMinuteOHLC"); }
    public void setCurrentHourOHLC(CurrentHourOHLC val) { setField("currentHourOHLC", val); }
    public CurrentHourOHLC getCurrentHourOHLC() { return entityField("currentHourOHLC", CurrentHourOHLC.class); }
    public boolean hasCurrentHourOHLC() { return hasField("currentHourOHLC"); }
    public void clearCurrentHourOHLC() { clearField("currentHourOHLC"); }
    public void setCurrentDayAggregates(CurrentDayAggregates val) { setField("currentDayAggregates", val); }
    public CurrentDayAggregates getCurrentDayAggregates() { return entityField("currentDayAggregates", CurrentDayAggregates.class); }
    public boolean hasCurrentDayAggregates() { return hasField("currentDayAggregates"); }
    public void clearCurrentDayAggregates() { clearField("currentDayAggregates"); }
    /**
     * These collections have no setter or clear method. Each getter hands childField the
     * StateFactory creator for its type, under its own field name.
     */
    public HistoricalSecondOHLCs getHistoricalSecondOHLCs() { return childField("historicalSecondOHLCs", StateFactory::createHistoricalSecondOHLCs); }
    public HistoricalMinuteOHLCs getHistoricalMinuteOHLCs() { return childField("historicalMinuteOHLCs", StateFactory::createHistoricalMinuteOHLCs); }
    public HistoricalHourOHLCs getHistoricalHourOHLCs() { return childField("historicalHourOHLCs", StateFactory::createHistoricalHourOHLCs); }
    public HistoricalSecondSMAs getHistoricalSecondSMAs() { return childField("historicalSecondSMAs", StateFactory::createHistoricalSecondSMAs); }
    public HistoricalMinuteSMAs getHistoricalMinuteSMAs() { return childField("historicalMinuteSMAs", StateFactory::createHistoricalMinuteSMAs); }
    public HistoricalHourSMAs getHistoricalHourSMAs() { return childField("historicalHourSMAs", StateFactory::createHistoricalHourSMAs); }
    public HistoricalSecondEMAs getHistoricalSecondEMAs() { return childField("historicalSecondEMAs", StateFactory::createHistoricalSecondEMAs); }
    public HistoricalMinuteEMAs getHistoricalMinuteEMAs() { return childField("historicalMinuteEMAs", StateFactory::createHistoricalMinuteEMAs); }
    public HistoricalHourEMAs getHistoricalHourEMAs() { return childField("historicalHourEMAs", StateFactory::createHistoricalHourEMAs); }

    /**
     * Writes the deserialized key straight into the name field, so getXStringMapKey, which reads
     * the name back, returns it.
     */
    public void cacheXStringMapKeyFrom(XStringDeserializer key) { setField("name", key); }
    public XString getXStringMapKey() { return getNameUnsafe(); }
}
