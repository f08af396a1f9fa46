/*
 * Message with a single sourceTimestamp field, offering primitive and boxed accessors and a
 * chained serializer.
 */
package com.belrolin.synthetic.feed.messages;

import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.rog.impl.RogSerializer;

/**
 * Clock tick at an interval boundary: source timestamp in epoch nanoseconds.
 */
public final class BelrolinClockTickMessage extends RogMessageImpl implements IBelrolinClockTickMessage {
	/**
	 * Plain construction; no pool is used.
	 */
	public static BelrolinClockTickMessage create() { return new BelrolinClockTickMessage(); }

	@Override public void setSourceTimestamp(long sourceTimestamp) { setField("sourceTimestamp", sourceTimestamp); }
	@Override public void setSourceTimestampAsObject(Long sourceTimestamp) { setField("sourceTimestamp", sourceTimestamp); }
	@Override public long getSourceTimestamp() { return longField("sourceTimestamp"); }
	/**
	 * The boxed read returns null when the field is unset instead of reading the primitive.
	 */
	@Override public Long getSourceTimestampAsObject() { return hasSourceTimestamp() ? getSourceTimestamp() : null; }
	@Override public void clearSourceTimestamp() { clearField("sourceTimestamp"); }
	@Override public boolean hasSourceTimestamp() { return hasField("sourceTimestamp"); }

	/**
	 * Narrows the inherited copy to this type.
	 */
	@Override public BelrolinClockTickMessage copy() { return (BelrolinClockTickMessage)super.copy(); }
	@Override public void copyInto(BelrolinClockTickMessage target) { copyFieldsInto(target); }

	/**
	 * Each call makes a new Serializer bound to this message. Its setters return the serializer so
	 * calls can chain.
	 */
	public Serializer serializer() { return new Serializer(); }

	public final class Serializer extends RogSerializer<Serializer> {
		Serializer() { super(BelrolinClockTickMessage.this); }

		public Serializer sourceTimestamp(long value) { return set("sourceTimestamp", value); }
	}
}
