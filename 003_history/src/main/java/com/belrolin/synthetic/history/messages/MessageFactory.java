/*
 * Supplies the store-object and message-view factory for the history messages package, identified
 * by OFID and VFID, along with a Jackson mapper that is configured once when the class loads. It
 * defines no object or message types. Every create and wrap call therefore walks its encoding and
 * type switches to a default branch and ends in a RuntimeException naming the unrecognized type or
 * encoding. Inside the try blocks, unchecked exceptions are rethrown as they are and checked ones
 * are wrapped in RuntimeException.
 */
package com.belrolin.synthetic.history.messages;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.ods.IStoreObjectFactory;
import com.neeve.sma.MessageViewFactory;

import java.nio.ByteBuffer;

@AdmGenerated(encoding="quark",compatLevel="5.0.0",admVersion="nvx-rumi-adm v4.0 (build 630)",date="6/29/26, 6:02 AM",buildInfo="belrolin-synthetic-history-2.0.27 (Rumi ADM Maven Plugin)")
final public class MessageFactory implements IStoreObjectFactory, MessageViewFactory {
	/**
	 * Returned by getOfid. StateFactory uses a different value, -3300.
	 */
	static final public short OFID = (short)-3301;
	static final public short VFID = (short)0;
	static final public short TFID = (short)0;
	/**
	 * One mapper is shared by every instance, and the static block below configures it before any
	 * instance can exist.
	 */
	static final ObjectMapper mapper = new ObjectMapper();
	static {
		mapper.configure(MapperFeature.USE_ANNOTATIONS, true);
		// Auto-detection of getters, is-getters, fields, setters and creators is switched off, so
		// with USE_ANNOTATIONS on, only explicitly annotated members take part in JSON binding.
		mapper.configure(MapperFeature.AUTO_DETECT_GETTERS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_IS_GETTERS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_FIELDS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_SETTERS, false);
		mapper.configure(MapperFeature.AUTO_DETECT_CREATORS, false);
		mapper.configure(MapperFeature.USE_GETTERS_AS_SETTERS, true);
		// Reading skips unknown JSON properties and turns unrecognized enum names into null
		// instead of failing. Writing an object with no properties produces an empty object
		// instead of an error.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// Indented output is opt-in through the nv.indent.json config value, which defaults to
		// false when unset.
		mapper.configure(SerializationFeature.INDENT_OUTPUT, com.neeve.config.Config.getValue("nv.indent.json", false));
	}
	/**
	 * The properties argument is never read; every call returns a new instance.
	 */
	static public final MessageFactory create(final java.util.Properties props) {
		return new MessageFactory();
	}
	public MessageFactory() {
	}
	public final short getOfid() {
		return OFID;
	}
	/**
	 * Only the Quark encoding reaches the type switch, and that switch has no cases. Any type, for
	 * example 5, fails with "unknown object type: 5", and any other encoding fails with "unknown
	 * encoding type".
	 */
	public final com.neeve.ods.IStoreObject create(final short type, final com.eaio.uuid.UUID id, final com.neeve.ods.IStoreObject.EncodingType encodingType, final com.neeve.pkt.PktPacket packet) {
		try {
			switch (encodingType) {
				case Quark:
					switch (type) {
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
	 * The switch has only a default branch, so every type code ends in a RuntimeException.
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
	 * Only encoding 6 is handled. The message is tested against five serialized forms in turn, and
	 * each matching form's type switch has only a throwing default branch.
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
					// Reached when the message matches none of the five forms. A null message
					// makes getClass throw NullPointerException here, and the catch rethrows it
					// unchanged.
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
}
