/*
 * Defines a trade message whose timestamp, price, size and symbol are each stored by name through
 * the base message's setField, hasField and clearField calls. Numeric fields have primitive and
 * boxed accessors, and the symbol can be set or read as a String, an XString or a long turned into
 * text. A Deserializer built from the message reports each set field to a matching Callback
 * method.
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
 * Trade message: symbol, timestamp (epoch nanoseconds), price and size.
 */
public final class BelrolinTradeMessage extends RogMessageImpl implements IBelrolinTradeMessage {
	public static BelrolinTradeMessage create() { return new BelrolinTradeMessage(); }

	/**
	 * The reflector of a field by its capitalised name ("Symbol"), or null for an unknown name.
	 */
	public static <T> IRogFieldReflector<BelrolinTradeMessage, T> getFieldReflector(String name) { return RogFieldReflector.of(name, "timestamp", "price", "size", "symbol"); }

	@Override public void setTimestamp(long timestamp) { setField("timestamp", timestamp); }
	@Override public void setTimestampAsObject(Long timestamp) { setField("timestamp", timestamp); }
	@Override public long getTimestamp() { return longField("timestamp"); }
	/**
	 * Returns null rather than a default when the timestamp is unset, so an unset timestamp and a
	 * timestamp of 0 stay distinct; the price and size boxed getters follow the same rule.
	 */
	@Override public Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
	@Override public void clearTimestamp() { clearField("timestamp"); }
	@Override public boolean hasTimestamp() { return hasField("timestamp"); }

	@Override public void setPrice(double price) { setField("price", price); }
	@Override public void setPriceAsObject(Double price) { setField("price", price); }
	@Override public double getPrice() { return doubleField("price"); }
	@Override public Double getPriceAsObject() { return hasPrice() ? getPrice() : null; }
	@Override public void clearPrice() { clearField("price"); }
	@Override public boolean hasPrice() { return hasField("price"); }

	@Override public void setSize(int size) { setField("size", size); }
	@Override public void setSizeAsObject(Integer size) { setField("size", size); }
	@Override public int getSize() { return intField("size"); }
	@Override public Integer getSizeAsObject() { return hasSize() ? getSize() : null; }
	@Override public void clearSize() { clearField("size"); }
	@Override public boolean hasSize() { return hasField("size"); }

	@Override public void setSymbol(String symbol) { setField("symbol", symbol); }
	@Override public String getSymbol() { return stringField("symbol"); }
	/**
	 * lendSymbol and setSymbolFrom(XString) make the same setField call, so both store the symbol
	 * the same way.
	 */
	@Override public void lendSymbol(XString symbol) { setField("symbol", symbol); }
	/**
	 * Stores the decimal text of the number, so 42 becomes "42" and -7 becomes "-7".
	 */
	@Override public void setSymbolFrom(long symbol) { setField("symbol", String.valueOf(symbol)); }
	/**
	 * Asks the factory for a fresh XString, fills it through getSymbolTo(XString) and returns it,
	 * so each call yields a new holder.
	 */
	@Override public <T extends XString> T getSymbolTo(IXStringFactory<T> factory) { T target = factory.createXString(); getSymbolTo(target); return target; }
	@Override public void setSymbolFrom(XString symbol) { setField("symbol", symbol); }
	@Override public void getSymbolTo(XString target) { target.setValue(getSymbol()); }
	@Override public XString getSymbolUnsafe() { return xstringField("symbol"); }
	@Override public void clearSymbol() { clearField("symbol"); }
	@Override public boolean hasSymbol() { return hasField("symbol"); }

	@Override public BelrolinTradeMessage copy() { return (BelrolinTradeMessage)super.copy(); }
	@Override public void copyInto(BelrolinTradeMessage target) { copyFieldsInto(target); }

	/**
	 * Each call builds a new Deserializer bound to this message; calling run on it drives the
	 * callback.
	 */
	public Deserializer deserializer() { return new Deserializer(this); }

	/**
	 * Calls the callback for each set field, in the order the fields were set.
	 */
	public static final class Deserializer extends RogDeserializer {
		Deserializer(BelrolinTradeMessage message) { super(message); }

		public void run(Callback callback) { runWith(callback, Callback.class); }

		/**
		 * Declares one handler per field; the symbol arrives as an XStringDeserializer rather than
		 * a String.
		 */
		public interface Callback {
			void handleTimestamp(long value);
			void handlePrice(double value);
			void handleSize(int value);
			void handleSymbol(XStringDeserializer value);
		}
	}
}
