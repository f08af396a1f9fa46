/*
 * Holds one quote's six fields by string key through the inherited setField and typed field
 * readers. Each numeric field has primitive and boxed setters and getters, plus has and clear. The
 * symbol can be read and written as a String, an XString or a long. A Deserializer walks the set
 * fields into a Callback with one handler per field.
 */
package com.belrolin.synthetic.feed.messages;

import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.IRogFieldReflector;
import com.neeve.rog.impl.RogDeserializer;
import com.neeve.rog.impl.RogFieldReflector;
import com.neeve.rog.impl.RogMessageImpl;

/**
 * Quote message: symbol, timestamp (epoch nanoseconds), bid and ask prices and sizes.
 */
public final class BelrolinQuoteMessage extends RogMessageImpl implements IBelrolinQuoteMessage {
	public static BelrolinQuoteMessage create() { return new BelrolinQuoteMessage(); }

	/**
	 * The reflector of a field by its capitalised name ("Symbol"), or null for an unknown name.
	 */
	public static <T> IRogFieldReflector<BelrolinQuoteMessage, T> getFieldReflector(String name) { return RogFieldReflector.of(name, "timestamp", "bidPrice", "askPrice", "bidSize", "askSize", "symbol"); }

	@Override public void setTimestamp(long timestamp) { setField("timestamp", timestamp); }
	@Override public void setTimestampAsObject(Long timestamp) { setField("timestamp", timestamp); }
	@Override public long getTimestamp() { return longField("timestamp"); }
	/**
	 * Boxed getter: null when unset, otherwise the primitive value boxed. The other boxed getters
	 * follow the same pattern.
	 */
	@Override public Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
	@Override public void clearTimestamp() { clearField("timestamp"); }
	@Override public boolean hasTimestamp() { return hasField("timestamp"); }

	@Override public void setBidPrice(double bidPrice) { setField("bidPrice", bidPrice); }
	@Override public void setBidPriceAsObject(Double bidPrice) { setField("bidPrice", bidPrice); }
	@Override public double getBidPrice() { return doubleField("bidPrice"); }
	@Override public Double getBidPriceAsObject() { return hasBidPrice() ? getBidPrice() : null; }
	@Override public void clearBidPrice() { clearField("bidPrice"); }
	@Override public boolean hasBidPrice() { return hasField("bidPrice"); }

	@Override public void setAskPrice(double askPrice) { setField("askPrice", askPrice); }
	@Override public void setAskPriceAsObject(Double askPrice) { setField("askPrice", askPrice); }
	@Override public double getAskPrice() { return doubleField("askPrice"); }
	@Override public Double getAskPriceAsObject() { return hasAskPrice() ? getAskPrice() : null; }
	@Override public void clearAskPrice() { clearField("askPrice"); }
	@Override public boolean hasAskPrice() { return hasField("askPrice"); }

	@Override public void setBidSize(int bidSize) { setField("bidSize", bidSize); }
	@Override public void setBidSizeAsObject(Integer bidSize) { setField("bidSize", bidSize); }
	@Override public int getBidSize() { return intField("bidSize"); }
	@Override public Integer getBidSizeAsObject() { return hasBidSize() ? getBidSize() : null; }
	@Override public void clearBidSize() { clearField("bidSize"); }
	@Override public boolean hasBidSize() { return hasField("bidSize"); }

	@Override public void setAskSize(int askSize) { setField("askSize", askSize); }
	@Override public void setAskSizeAsObject(Integer askSize) { setField("askSize", askSize); }
	@Override public int getAskSize() { return intField("askSize"); }
	@Override public Integer getAskSizeAsObject() { return hasAskSize() ? getAskSize() : null; }
	@Override public void clearAskSize() { clearField("askSize"); }
	@Override public boolean hasAskSize() { return hasField("askSize"); }

	@Override public void setSymbol(String symbol) { setField("symbol", symbol); }
	@Override public String getSymbol() { return stringField("symbol"); }
	@Override public void lendSymbol(XString symbol) { setField("symbol", symbol); }
	/**
	 * A long is stored as its decimal text, e.g. 42 becomes "42", whereas Symbol.setNameFrom(long)
	 * throws.
	 */
	@Override public void setSymbolFrom(long symbol) { setField("symbol", String.valueOf(symbol)); }
	/**
	 * Makes a fresh XString from the factory and fills it through getSymbolTo(XString), which
	 * copies in the String value.
	 */
	@Override public <T extends XString> T getSymbolTo(IXStringFactory<T> factory) { T target = factory.createXString(); getSymbolTo(target); return target; }
	@Override public void setSymbolFrom(XString symbol) { setField("symbol", symbol); }
	@Override public void getSymbolTo(XString target) { target.setValue(getSymbol()); }
	/**
	 * Reads the stored field through xstringField rather than building a new XString from the
	 * String value.
	 */
	@Override public XString getSymbolUnsafe() { return xstringField("symbol"); }
	@Override public void clearSymbol() { clearField("symbol"); }
	@Override public boolean hasSymbol() { return hasField("symbol"); }

	/**
	 * Narrows the inherited copy; copyInto copies the fields into a message the caller supplies.
	 */
	@Override public BelrolinQuoteMessage copy() { return (BelrolinQuoteMessage)super.copy(); }
	@Override public void copyInto(BelrolinQuoteMessage target) { copyFieldsInto(target); }

	/**
	 * Each call makes a new Deserializer over this message.
	 */
	public Deserializer deserializer() { return new Deserializer(this); }

	/**
	 * Calls the callback for each set field, in the order the fields were set.
	 */
	public static final class Deserializer extends RogDeserializer {
		Deserializer(BelrolinQuoteMessage message) { super(message); }

		public void run(Callback callback) { runWith(callback, Callback.class); }

		/**
		 * One handler per field. The symbol arrives as an XStringDeserializer rather than a
		 * String, the same type Symbol.cacheXStringMapKeyFrom takes.
		 */
		public interface Callback {
			void handleTimestamp(long value);
			void handleBidPrice(double value);
			void handleAskPrice(double value);
			void handleBidSize(int value);
			void handleAskSize(int value);
			void handleSymbol(XStringDeserializer value);
		}
	}
}
