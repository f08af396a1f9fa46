/*
 * Keeps two optional fields by name in the underlying node: setters call setField, getters read
 * back with longField or enumField, and has and clear test or remove a field's presence. Instances
 * come from StateFactory through create, and each deserialize method fills an existing instance
 * and returns it.
 */
package com.belrolin.synthetic.history.state;

import com.belrolin.roe.EODState;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The state root: the next stream id to hand out (0 when unset) and the last EOD state (null when unset).
 */
@AdmFactoryInfo(typeId=StateFactory.ID_Repository, ofid=StateFactory.OFID, vfid=StateFactory.VFID, factoryClass=StateFactory.class)
final public class Repository extends RogNodeImpl implements IRepository {
	/**
	 * One pool for the class, which supplies new instances through the no-argument constructor.
	 */
	static final RogEntityPool<Repository> _entityPool = new RogEntityPool<>(Repository::new);

	static final public class RepositoryPoolFactoryItemCreateArgument extends RogPoolArgument {
	}

	public static Repository create() {
		return StateFactory.createRepository();
	}

	public final Repository deserialize(final PktPacket packet) {
		readPacket(packet);
		return this;
	}

	public final Repository deserializeFromJson(final String json) {
		readJson(json);
		return this;
	}

	/**
	 * Reads the same way as deserializeFromJson, since both call readJson.
	 */
	public final Repository deserializeFromRawJson(final String json) {
		readJson(json);
		return this;
	}

	public final void setNextStreamId(final long nextStreamId) { setField("nextStreamId", nextStreamId); }
	public final long getNextStreamId() { return longField("nextStreamId"); }
	public final boolean hasNextStreamId() { return hasField("nextStreamId"); }
	public final void clearNextStreamId() { clearField("nextStreamId"); }
	public final void setNextStreamIdAsObject(final Long nextStreamId) { setField("nextStreamId", nextStreamId); }
	/**
	 * Unlike getNextStreamId, this returns null when the field is unset, so an unset id can be
	 * told apart from a stored 0.
	 */
	public final Long getNextStreamIdAsObject() { return hasNextStreamId() ? getNextStreamId() : null; }
	public final void setLastEODState(final EODState lastEODState) { setField("lastEODState", lastEODState); }
	public final EODState getLastEODState() { return enumField("lastEODState", EODState.class); }
	public final boolean hasLastEODState() { return hasField("lastEODState"); }
	public final void clearLastEODState() { clearField("lastEODState"); }
}
