/*
 * Defines a message type with no fields of its own; create builds a new instance and copy narrows
 * the base copy to this type.
 */
package com.belrolin.synthetic.feed.messages;

import com.neeve.rog.impl.RogMessageImpl;

/**
 * Asks the feed connector to bounce the feed.
 */
public final class BounceFeedMessage extends RogMessageImpl implements IBounceFeedMessage {
	public static BounceFeedMessage create() { return new BounceFeedMessage(); }

	@Override public BounceFeedMessage copy() { return (BounceFeedMessage)super.copy(); }
	@Override public void copyInto(BounceFeedMessage target) { copyFieldsInto(target); }
}
