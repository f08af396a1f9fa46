/*
 * Declares a message type with no fields of its own, adding only copy methods typed to the
 * concrete BounceFeedMessage class.
 */
package com.belrolin.synthetic.feed.messages;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogCopyableNode;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogNode;

/**
 * Control message requesting a bounce of the synthetic feed.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IBounceFeedMessage extends IRogNode, IRogMessage, IRogCopyableNode<IBounceFeedMessage>  {
	
	@Override
	BounceFeedMessage copy();
	
	/**
	 * The parameter is the concrete class, so a reference typed only as IBounceFeedMessage must be
	 * cast first.
	 */
	void copyInto(BounceFeedMessage target);
}
