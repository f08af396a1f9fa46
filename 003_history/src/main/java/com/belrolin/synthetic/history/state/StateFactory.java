/*
 * Creates and restores Repository state objects and serves as the state package's store-object
 * factory, identified by OFID. Repositories are taken from Repository's instance pool through a
 * per-thread argument object that carries the requested oid into the pool. When the pool reuses an
 * instance instead of creating one, that instance is undisposed with the same oid. The store entry
 * point turns a Quark-encoded ID_Repository packet into a pooled repository filled from the
 * packet, and the JSON helpers fill a new repository from text. The message-view methods define no
 * message types, so every call to them throws.
 */
package com.belrolin.synthetic.history.state;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.ods.IStoreObjectFactory;
import com.neeve.sma.MessageViewFactory;

import java.nio.ByteBuffer;

@AdmGenerated(encoding="quark",compatLevel="5.0.0",admVersion="nvx-rumi-adm v4.0 (build 630)",date="6/29/26, 6:02 AM",buildInfo="belrolin-synthetic-history-2.0.27 (Rumi ADM Maven Plugin)")
final public class StateFactory implements IStoreObjectFactory, MessageViewFactory {
	static final public short OFID = (short)-3300;
	static final public short VFID = (short)0;
	static final public short TFID = (short)0;
	/**
	 * This is the type code that the store create method maps to a Repository. Any other code, for
	 * example 2, fails with "unknown object type: 2".
	 */
	static final public short ID_Repository = (short)1;
	/**
	 * The static block below configures this mapper: only annotated members bind, unknown
	 * properties are skipped, unknown enum values are read as null, and indentation follows
	 * nv.indent.json, which defaults to false.
	 */
	static final ObjectMapper mapper = new ObjectMapper();
	static {
		mapper.configure(MapperFeature.USE_ANNOTATIONS, true);
		mapper.configure(MapperFeature.AUTO_DETECT_GETTERS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_IS_GETTERS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_FIELDS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_SETTERS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_CREATORS, false);
		mapper.configure(MapperFeature.USE_GETTERS_AS_SETTERS, true);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.configure(SerializationFeature.INDENT_OUTPUT, com.neeve.config.Config.getValue("nv.indent.json", false));
	}
	/**
	 * The properties argument is never read; every call returns a new instance.
	 */
	static public final StateFactory create(final java.util.Properties props) {
		return new StateFactory();
	}
	public StateFactory() {
	}
	/**
	 * Takes this thread's argument object, loads the oid into it with init, and asks the
	 * Repository pool for an instance. wasCreated is read after the pool call, so it reflects this
	 * request. When it is false, the instance was reused and undispose(oid) is called on it before
	 * it is returned. The oid may be null, as createRepository() passes.
	 */
	static public final Repository createRepository(final com.eaio.uuid.UUID oid) {
		final Repository.RepositoryPoolFactoryItemCreateArgument arg = _repositoryPoolGetArgument.get();
		final Repository val = Repository._entityPool.get(arg.init(oid));
		if (!arg.wasCreated) {
			val.undispose(oid);
		}
		return val;
	}
	static public final Repository createRepository() {
		// No oid is supplied here; ensureOId is called on the returned repository instead.
		final Repository val = createRepository(null);
		val.ensureOId();
		return val;
	}
	/**
	 * Builds a repository with createRepository() and returns whatever deserializeFromJson gives
	 * back. The raw variant below differs only in calling deserializeFromRawJson.
	 */
	static public final Repository createRepositoryFromJson(final String jsonText) {
		return createRepository().deserializeFromJson(jsonText);
	}
	static public final Repository createRepositoryFromRawJson(final String rawJsonText) {
		return createRepository().deserializeFromRawJson(rawJsonText);
	}
	public final short getOfid() {
		return OFID;
	}
	/**
	 * Succeeds only for the Quark encoding with type ID_Repository (1). In that case,
	 * createRepository(id) takes a pooled repository bound to the stored id, and deserialize fills
	 * it from the packet.
	 */
	public final com.neeve.ods.IStoreObject create(final short type, final com.eaio.uuid.UUID id, final com.neeve.ods.IStoreObject.EncodingType encodingType, final com.neeve.pkt.PktPacket packet) {
		try {
			switch (encodingType) {
				case Quark:
					switch (type) {
						case ID_Repository:
							{
								return createRepository(id).deserialize(packet);
							}
						default:
							throw new RuntimeException("unknown object type: " + type);
					}
				default:
					throw new RuntimeException("unknown encoding type: " + encodingType);
			}
		} catch (Exception e) {
			// Unchecked exceptions keep their own type, and checked ones are wrapped so the method
			// needs no throws clause.
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}
	public final short getVfid() {
		return VFID;
	}
	/**
	 * This package has no message types, so any type code throws "unknown messsage type".
	 */
	public final com.neeve.sma.MessageView create(final short type) {
		try {
			switch (type) {
				default:
					throw new RuntimeException("unknown messsage type: " + type);
			}
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * Only encoding 6 is handled. Each of the five serialized forms has a type switch with only a
	 * throwing default branch. A message that matches no form, including null through getClass,
	 * fails at the final throw.
	 */
	public final com.neeve.sma.MessageView wrap(final short type, final int encodingType, final Object message) {
		try {
			switch (encodingType) {
				case 6:
					if (message instanceof com.neeve.io.IONativePacket) {
						switch (type) {
							default:
								throw new RuntimeException("unknown message type: " + type);
						}
					}
					if (message instanceof com.neeve.io.IOBufferPacket) {
						switch (type) {
							default:
								throw new RuntimeException("unknown message type: " + type);
						}
					}
					if (message instanceof com.neeve.pkt.PktPacket) {
						switch (type) {
							default:
								throw new RuntimeException("unknown message type: " + type);
						}
					}
					if (message instanceof byte[]) {
						switch (type) {
							default:
								throw new RuntimeException("unknown object type: " + type);
						}
					}
					if (message instanceof ByteBuffer) {
						switch (type) {
							default:
								throw new RuntimeException("unknown object type: " + type);
						}
					}
					throw new RuntimeException("unsupported serialized form '" + message.getClass().getName() + "' for XBUF encoded message");
				default:
					throw new RuntimeException("unknown encoding type: " + encodingType);
			}
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * Each thread gets its own argument object, created lazily by initialValue. Concurrent
	 * createRepository calls therefore never share its mutable state, while repeated calls on one
	 * thread reuse the same object.
	 */
	final static private ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument> _repositoryPoolGetArgument = new ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument>() {
		protected final Repository.RepositoryPoolFactoryItemCreateArgument initialValue() {
			return new Repository.RepositoryPoolFactoryItemCreateArgument();
		}
	};
}
