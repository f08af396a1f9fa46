/*
 * Keeps SymbolLastTrade entries in a map keyed by each entry's symbol and is built through
 * StateFactory.create. When an element is added, a callback decoder reads only the element's
 * symbol field, caches it as the map key and stops, then the parent map stores the element. Binary
 * serialization goes through the store commit and replication paths. JSON output uses Jackson with
 * auto-detection turned off, optionally wrapped in a metadata envelope.
 */
package com.belrolin.synthetic.feed.state;

import com.eaio.uuid.UUID;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.config.Config;
import com.neeve.lang.XStringDeserializer;
import com.neeve.memory.MemoryStats;
import com.neeve.ods.IStoreObject;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogJsonizable;
import com.neeve.rog.IRogNode;
import com.neeve.rog.impl.RogXStringMap;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 102, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class LastTrades extends RogXStringMap<SymbolLastTrade> implements ILastTrades, IRogJsonizable {
  /**
   * A single key decoder is reused by every addChild call, and init rebinds it each time, so one
   * addChild must finish before the next begins.
   */
  private final LastTrades.LastTradesKeyDeserializer _keyDeserializer = new LastTrades.LastTradesKeyDeserializer();
  private static final MemoryStats _memstats = MemoryStats.getInstance();

  LastTrades(UUID id) {
    super((short)-3100, (short)0, (short)102, id, true);
    _memstats.onEntityAllocated(LastTrades.class, MemoryStats.EntityType.Collection, false);
  }

  public static LastTrades create() {
    return StateFactory.createLastTrades();
  }

  // Reads the symbol out of the element so it can serve as the map key before adding it.
  public final void addChild(IRogNode element) {
    // A non-SymbolLastTrade element fails this cast with ClassCastException before anything is
    // added.
    SymbolLastTrade mapElement = (SymbolLastTrade)element;
    SymbolLastTrade.Deserializer deserializer = mapElement.deserializer();
    this._keyDeserializer.init(mapElement, deserializer);
    deserializer.run(this._keyDeserializer);
    // The key is cached on the element before the parent map receives it.
    super.addChild(element);
  }

  public final IStoreObject.EncodingType getContentEncodingType() {
    // Quark matches the encoding named in this class's @AdmGenerated annotation.
    return IStoreObject.EncodingType.Quark;
  }

  public final PktPacket serialize() {
    return this.serializeForStoreCommit();
  }

  public final int serializeTo(PktPacket target) {
    // Unlike serialize, this copies a temporary packet into target and returns the temporary
    // packet's buffer length, not target's total size.
    PktPacket packet = this.serializeForStoreCommit();

    int length;
    try {
      packet.getBody().sync();
      target.getBody().putFrom(packet.getBody());
      length = packet.getBody().getBuffer().getLength();
    } finally {
      // The temporary packet is disposed even if the copy throws; length is read before disposal.
      packet.dispose();
    }

    return length;
  }

  public final LastTrades deserialize(PktPacket packet) {
    // Fills this same instance and returns it, so calls can be chained.
    this.deserializeFromStoreReplicationOrInit(packet);
    return this;
  }

  public final String toJsonString(boolean includeMetadata, String metadataObjectName, String payloadObjectName) {
    ObjectMapper mapper = new ObjectMapper();
    // Indentation is read from the nv.indent.json setting, defaulting to false.
    boolean indent = Config.getValue("nv.indent.json", false);
    // With all auto-detection off, only annotated members serialize. FAIL_ON_EMPTY_BEANS is off so
    // an object with no such members still writes instead of throwing.
    mapper.configure(MapperFeature.USE_ANNOTATIONS, true)
                .configure(MapperFeature.AUTO_DETECT_GETTERS, false)
                .configure(MapperFeature.AUTO_DETECT_IS_GETTERS, false)
                .configure(MapperFeature.AUTO_DETECT_FIELDS, false)
                .configure(MapperFeature.AUTO_DETECT_SETTERS, false)
                .configure(MapperFeature.AUTO_DETECT_CREATORS, false)
                .configure(MapperFeature.USE_GETTERS_AS_SETTERS, true)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
     .configure(SerializationFeature.INDENT_OUTPUT, indent);
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    mapper.setDateFormat(dateFormat);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    String json;
    try {
      StringBuffer sb;
      // With metadata, null names and indent off, the output is {"metadata":M, "data": P}, where
      // the closing brace is appended after the payload.
      if (includeMetadata) {
        sb = new StringBuffer();
        sb.append("{\"").append(metadataObjectName == null ? "metadata" : metadataObjectName).append("\":");
        sb.append(this.metadataToJsonString()).append(",");
        sb.append(indent ? "\n" : " ");
        sb.append("\"").append(payloadObjectName == null ? "data" : payloadObjectName).append("\":");
        sb.append(indent ? "\n" : " ");
        baos.write(sb.toString().getBytes("utf-8"));
      }

      mapper.writeValue(baos, this);
      if (includeMetadata) {
        baos.write((indent ? "\n}" : "}").getBytes("utf-8"));
      }

      json = new String(baos.toByteArray(), "utf-8");
    } catch (Exception e) {
      if (e instanceof RuntimeException) {
        throw (RuntimeException)e;
      }

      throw new RuntimeException(e);
    }

    return json;
  }

  public final String toJsonString() {
    return this.toJsonString(false, null, null);
  }

  public final String toString() {
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    // The result is the parent's string followed by " {}", since this map lists no fields of its
    // own.
    StringBuilder builder = (new StringBuilder()).append(super.toString()).append(" ");
    builder.append("{");
    builder.append("}");
    return builder.toString();
  }

  /**
   * The callback handles only the symbol field, which lets addChild derive the key without
   * decoding the rest of the element.
   */
  private static final class LastTradesKeyDeserializer extends SymbolLastTrade.Deserializer.AbstractCallbackImpl {
    private SymbolLastTrade _value;
    private SymbolLastTrade.Deserializer _deserializer;

    final void init(SymbolLastTrade value, SymbolLastTrade.Deserializer deserializer) {
      this._value = value;
      this._deserializer = deserializer;
    }

    public final void handleSymbol(XStringDeserializer symbol) {
      // Decoding is stopped first so no later fields are read, and then the symbol is cached as
      // the element's map key.
      this._deserializer.stop();
      this._value.cacheXStringMapKeyFrom(symbol);
    }
  }
}
