package com.belrolin.synthetic.agg.state;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.config.Config;
import com.neeve.io.IOBufferPacket;
import com.neeve.io.IONativePacket;
import com.neeve.ods.IStoreObject;
import com.neeve.ods.IStoreObjectFactory;
import com.neeve.pkt.PktPacket;
import com.neeve.sma.MessageView;
import com.neeve.sma.MessageViewFactory;

import java.nio.ByteBuffer;
import java.util.Properties;

/**
 * Encapsulates Aggregator state
 *
 */
@AdmGenerated(encoding="quark", compatLevel="5.0.0", admVersion="nvx-rumi-adm v4.0 (build 630)", date="6/29/26, 6:02 AM", buildInfo="belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)")
@SuppressWarnings("all")
public final class StateFactory implements IStoreObjectFactory, MessageViewFactory {

    /* Fields */
    public static final short OFID = -3200;
    /**
     * Returned by getVfid. No message type is known under this id, so every view request made to
     * this factory throws.
     */
    public static final short VFID = 0;
    /**
     * Same value as OFID. Only OFID is returned by this class, through getOfid.
     */
    public static final short TFID = -3200;
    /**
     * These ids select the entity type in create(short, UUID, EncodingType, PktPacket). They are
     * used there as case labels, so two equal values would stop the switch from compiling.
     * Changing a value changes which type an incoming item type decodes to. Ids 1 to 10 belong to
     * types drawn from entity pools, and ids 100 to 118 to types built with new.
     */
    public static final short ID_SubscribedEMAHourSymbols = 118;
    public static final short ID_SubscribedSymbol = 10;
    public static final short ID_Symbol = 2;
    public static final short ID_HistoricalHourEMAs = 109;
    public static final short ID_SubscribedMinuteSymbols = 111;
    public static final short ID_SubscribedHourSymbols = 112;
    public static final short ID_SubscribedEMASecondSymbols = 116;
    public static final short ID_CurrentMinuteOHLC = 5;
    public static final short ID_HistoricalMinuteEMAs = 108;
    public static final short ID_HistoricalMinuteSMAs = 105;
    public static final short ID_HistoricalSecondEMAs = 107;
    public static final short ID_HistoricalSecondOHLCs = 101;
    public static final short ID_HistoricalOHLC = 8;
    public static final short ID_EODStatus = 9;
    public static final short ID_HistoricalMinuteOHLCs = 102;
    public static final short ID_SubscribedSecondSymbols = 110;
    public static final short ID_SubscribedSMAMinuteSymbols = 114;
    public static final short ID_CurrentDayAggregates = 7;
    public static final short ID_CurrentHourOHLC = 6;
    public static final short ID_SubscribedEMAMinuteSymbols = 117;
    public static final short ID_CurrentOHLCFields = 3;
    public static final short ID_CurrentSecondOHLC = 4;
    public static final short ID_Repository = 1;
    public static final short ID_SubscribedSMAHourSymbols = 115;
    public static final short ID_HistoricalHourOHLCs = 103;
    public static final short ID_HistoricalSecondSMAs = 104;
    public static final short ID_Symbols = 100;
    public static final short ID_SubscribedSMASecondSymbols = 113;
    public static final short ID_HistoricalHourSMAs = 106;

    /* Json Mapper */
    final static ObjectMapper mapper;

    static {
        // Initialize mapper
        mapper = new ObjectMapper();
        // Serialization is annotation-driven only. Getter, setter, field and creator
        // auto-detection are all off, so members without Jackson annotations are neither written
        // nor read. Unknown JSON properties are ignored rather than failing. An unknown enum
        // constant is read as null. A bean with nothing to write serializes without error.
        // Indentation follows the nv.indent.json setting, default false, read once when this class
        // is loaded.
        mapper
            .configure(MapperFeature.USE_ANNOTATIONS, true)
            .configure(MapperFeature.AUTO_DETECT_GETTERS, false)
            .configure(MapperFeature.AUTO_DETECT_IS_GETTERS, false)
            .configure(MapperFeature.AUTO_DETECT_FIELDS, false)
            .configure(MapperFeature.AUTO_DETECT_SETTERS, false)
            .configure(MapperFeature.AUTO_DETECT_CREATORS, false)
            .configure(MapperFeature.USE_GETTERS_AS_SETTERS, true)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(SerializationFeature.INDENT_OUTPUT, Config.getValue("nv.indent.json", false));
    }

    /**
     * Creates an instance of the state factory.
     *
     * @param properties Properties for the state factory to use.
     *
     * @return An instance of the state factory.
     */
    public static final StateFactory create(Properties properties) {
        // the properties are not used.
        return new StateFactory();
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedEMAHourSymbols SubscribedEMAHourSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedEMAHourSymbols createSubscribedEMAHourSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled type, so every call allocates a new instance with exactly the given id. A
        // null id is passed straight to the constructor, not replaced here.
        return new SubscribedEMAHourSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedEMAHourSymbols SubscribedEMAHourSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedEMAHourSymbols createSubscribedEMAHourSymbols() {
        // A new UUID is generated on each call, so two calls never share an id.
        return createSubscribedEMAHourSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument> _subscribedSymbolPoolGetArgument = new ThreadLocal<SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument>() {
        // Each thread lazily gets its own argument object the first time it calls get. Concurrent
        // createSubscribedSymbol calls on different threads therefore never share the mutable
        // argument, while repeated calls on one thread reuse a single instance instead of
        // allocating per call.
        protected final SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument initialValue() {
            return new SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSymbol SubscribedSymbol}.
     * @return newly created nested entity.
     */
    public final static SubscribedSymbol createSubscribedSymbol(com.eaio.uuid.UUID admOId) {
        // This is the pooled creation path. The calling thread's argument is initialised with the
        // requested id and passed to the entity pool. wasCreated is read only after get returns.
        // When it is false, the instance is passed to undispose with the same id before it is
        // returned. When it is true, the instance is returned as the pool handed it over. A null
        // admOId is forwarded unchanged, which createSubscribedSymbol() relies on.
        final SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument arg = _subscribedSymbolPoolGetArgument.get();
        SubscribedSymbol val = SubscribedSymbol._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSymbol SubscribedSymbol} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedSymbol createSubscribedSymbol() {
        // Pooled types pass a null id and assign one afterwards with ensureOId. Non-pooled types
        // instead generate a UUID before construction. Either way the caller receives an entity
        // that has an id.
        final SubscribedSymbol val = createSubscribedSymbol(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates SubscribedSymbol variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A SubscribedSymbol with values from the JSON object.
     */
    public final static SubscribedSymbol createSubscribedSymbolFromJson(String json) {
        // The entity gets a fresh id before the JSON is applied. The result is what
        // deserializeFromJson returns, not necessarily val itself.
        final SubscribedSymbol val = createSubscribedSymbol();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates SubscribedSymbol variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A SubscribedSymbol with values from the JSON object.
     */
    public final static SubscribedSymbol createSubscribedSymbolFromRawJson(String json) {
        // Same as the JSON variant, but the text is read through deserializeFromRawJson.
        final SubscribedSymbol val = createSubscribedSymbol();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<Symbol.SymbolPoolFactoryItemCreateArgument> _symbolPoolGetArgument = new ThreadLocal<Symbol.SymbolPoolFactoryItemCreateArgument>() {
        protected final Symbol.SymbolPoolFactoryItemCreateArgument initialValue() {
            return new Symbol.SymbolPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.Symbol Symbol}.
     * @return newly created nested entity.
     */
    public final static Symbol createSymbol(com.eaio.uuid.UUID admOId) {
        final Symbol.SymbolPoolFactoryItemCreateArgument arg = _symbolPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the Symbol pool and this
        // thread's Symbol argument.
        Symbol val = Symbol._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.Symbol Symbol} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static Symbol createSymbol() {
        // Null id first, then ensureOId, as for SubscribedSymbol.
        final Symbol val = createSymbol(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates Symbol variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A Symbol with values from the JSON object.
     */
    public final static Symbol createSymbolFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final Symbol val = createSymbol();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates Symbol variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A Symbol with values from the JSON object.
     */
    public final static Symbol createSymbolFromRawJson(String json) {
        // Raw JSON variant of createSymbolFromJson.
        final Symbol val = createSymbol();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalHourEMAs HistoricalHourEMAs}.
     * @return newly created nested entity.
     */
    public final static HistoricalHourEMAs createHistoricalHourEMAs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalHourEMAs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalHourEMAs HistoricalHourEMAs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalHourEMAs createHistoricalHourEMAs() {
        return createHistoricalHourEMAs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedMinuteSymbols SubscribedMinuteSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedMinuteSymbols createSubscribedMinuteSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedMinuteSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedMinuteSymbols SubscribedMinuteSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedMinuteSymbols createSubscribedMinuteSymbols() {
        return createSubscribedMinuteSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedHourSymbols SubscribedHourSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedHourSymbols createSubscribedHourSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedHourSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedHourSymbols SubscribedHourSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedHourSymbols createSubscribedHourSymbols() {
        return createSubscribedHourSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedEMASecondSymbols SubscribedEMASecondSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedEMASecondSymbols createSubscribedEMASecondSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedEMASecondSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedEMASecondSymbols SubscribedEMASecondSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedEMASecondSymbols createSubscribedEMASecondSymbols() {
        return createSubscribedEMASecondSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument> _currentMinuteOHLCPoolGetArgument = new ThreadLocal<CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument>() {
        protected final CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument initialValue() {
            return new CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentMinuteOHLC CurrentMinuteOHLC}.
     * @return newly created nested entity.
     */
    public final static CurrentMinuteOHLC createCurrentMinuteOHLC(com.eaio.uuid.UUID admOId) {
        final CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument arg = _currentMinuteOHLCPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the CurrentMinuteOHLC pool.
        CurrentMinuteOHLC val = CurrentMinuteOHLC._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentMinuteOHLC CurrentMinuteOHLC} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static CurrentMinuteOHLC createCurrentMinuteOHLC() {
        // Null id first, then ensureOId, so the id is set after the pool supplies the instance.
        final CurrentMinuteOHLC val = createCurrentMinuteOHLC(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates CurrentMinuteOHLC variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A CurrentMinuteOHLC with values from the JSON object.
     */
    public final static CurrentMinuteOHLC createCurrentMinuteOHLCFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final CurrentMinuteOHLC val = createCurrentMinuteOHLC();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates CurrentMinuteOHLC variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A CurrentMinuteOHLC with values from the JSON object.
     */
    public final static CurrentMinuteOHLC createCurrentMinuteOHLCFromRawJson(String json) {
        // Raw JSON variant of createCurrentMinuteOHLCFromJson.
        final CurrentMinuteOHLC val = createCurrentMinuteOHLC();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalMinuteEMAs HistoricalMinuteEMAs}.
     * @return newly created nested entity.
     */
    public final static HistoricalMinuteEMAs createHistoricalMinuteEMAs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalMinuteEMAs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalMinuteEMAs HistoricalMinuteEMAs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalMinuteEMAs createHistoricalMinuteEMAs() {
        return createHistoricalMinuteEMAs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalMinuteSMAs HistoricalMinuteSMAs}.
     * @return newly created nested entity.
     */
    public final static HistoricalMinuteSMAs createHistoricalMinuteSMAs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalMinuteSMAs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalMinuteSMAs HistoricalMinuteSMAs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalMinuteSMAs createHistoricalMinuteSMAs() {
        return createHistoricalMinuteSMAs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalSecondEMAs HistoricalSecondEMAs}.
     * @return newly created nested entity.
     */
    public final static HistoricalSecondEMAs createHistoricalSecondEMAs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalSecondEMAs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalSecondEMAs HistoricalSecondEMAs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalSecondEMAs createHistoricalSecondEMAs() {
        return createHistoricalSecondEMAs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalSecondOHLCs HistoricalSecondOHLCs}.
     * @return newly created nested entity.
     */
    public final static HistoricalSecondOHLCs createHistoricalSecondOHLCs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalSecondOHLCs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalSecondOHLCs HistoricalSecondOHLCs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalSecondOHLCs createHistoricalSecondOHLCs() {
        return createHistoricalSecondOHLCs(new com.eaio.uuid.UUID());
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument> _historicalOHLCPoolGetArgument = new ThreadLocal<HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument>() {
        protected final HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument initialValue() {
            return new HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalOHLC HistoricalOHLC}.
     * @return newly created nested entity.
     */
    public final static HistoricalOHLC createHistoricalOHLC(com.eaio.uuid.UUID admOId) {
        final HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument arg = _historicalOHLCPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the HistoricalOHLC pool.
        HistoricalOHLC val = HistoricalOHLC._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalOHLC HistoricalOHLC} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalOHLC createHistoricalOHLC() {
        // Null id first, then ensureOId.
        final HistoricalOHLC val = createHistoricalOHLC(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates HistoricalOHLC variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A HistoricalOHLC with values from the JSON object.
     */
    public final static HistoricalOHLC createHistoricalOHLCFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final HistoricalOHLC val = createHistoricalOHLC();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates HistoricalOHLC variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A HistoricalOHLC with values from the JSON object.
     */
    public final static HistoricalOHLC createHistoricalOHLCFromRawJson(String json) {
        // Raw JSON variant of createHistoricalOHLCFromJson.
        final HistoricalOHLC val = createHistoricalOHLC();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<EODStatus.EODStatusPoolFactoryItemCreateArgument> _eODStatusPoolGetArgument = new ThreadLocal<EODStatus.EODStatusPoolFactoryItemCreateArgument>() {
        protected final EODStatus.EODStatusPoolFactoryItemCreateArgument initialValue() {
            return new EODStatus.EODStatusPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.EODStatus EODStatus}.
     * @return newly created nested entity.
     */
    public final static EODStatus createEODStatus(com.eaio.uuid.UUID admOId) {
        final EODStatus.EODStatusPoolFactoryItemCreateArgument arg = _eODStatusPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the EODStatus pool.
        EODStatus val = EODStatus._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.EODStatus EODStatus} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static EODStatus createEODStatus() {
        // Null id first, then ensureOId.
        final EODStatus val = createEODStatus(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates EODStatus variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A EODStatus with values from the JSON object.
     */
    public final static EODStatus createEODStatusFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final EODStatus val = createEODStatus();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates EODStatus variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A EODStatus with values from the JSON object.
     */
    public final static EODStatus createEODStatusFromRawJson(String json) {
        // Raw JSON variant of createEODStatusFromJson.
        final EODStatus val = createEODStatus();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalMinuteOHLCs HistoricalMinuteOHLCs}.
     * @return newly created nested entity.
     */
    public final static HistoricalMinuteOHLCs createHistoricalMinuteOHLCs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalMinuteOHLCs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalMinuteOHLCs HistoricalMinuteOHLCs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalMinuteOHLCs createHistoricalMinuteOHLCs() {
        return createHistoricalMinuteOHLCs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSecondSymbols SubscribedSecondSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedSecondSymbols createSubscribedSecondSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedSecondSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSecondSymbols SubscribedSecondSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedSecondSymbols createSubscribedSecondSymbols() {
        return createSubscribedSecondSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSMAMinuteSymbols SubscribedSMAMinuteSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedSMAMinuteSymbols createSubscribedSMAMinuteSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedSMAMinuteSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSMAMinuteSymbols SubscribedSMAMinuteSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedSMAMinuteSymbols createSubscribedSMAMinuteSymbols() {
        return createSubscribedSMAMinuteSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument> _currentDayAggregatesPoolGetArgument = new ThreadLocal<CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument>() {
        protected final CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument initialValue() {
            return new CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentDayAggregates CurrentDayAggregates}.
     * @return newly created nested entity.
     */
    public final static CurrentDayAggregates createCurrentDayAggregates(com.eaio.uuid.UUID admOId) {
        final CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument arg = _currentDayAggregatesPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the CurrentDayAggregates pool.
        CurrentDayAggregates val = CurrentDayAggregates._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentDayAggregates CurrentDayAggregates} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static CurrentDayAggregates createCurrentDayAggregates() {
        // Null id first, then ensureOId.
        final CurrentDayAggregates val = createCurrentDayAggregates(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates CurrentDayAggregates variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A CurrentDayAggregates with values from the JSON object.
     */
    public final static CurrentDayAggregates createCurrentDayAggregatesFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final CurrentDayAggregates val = createCurrentDayAggregates();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates CurrentDayAggregates variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A CurrentDayAggregates with values from the JSON object.
     */
    public final static CurrentDayAggregates createCurrentDayAggregatesFromRawJson(String json) {
        // Raw JSON variant of createCurrentDayAggregatesFromJson.
        final CurrentDayAggregates val = createCurrentDayAggregates();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument> _currentHourOHLCPoolGetArgument = new ThreadLocal<CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument>() {
        protected final CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument initialValue() {
            return new CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentHourOHLC CurrentHourOHLC}.
     * @return newly created nested entity.
     */
    public final static CurrentHourOHLC createCurrentHourOHLC(com.eaio.uuid.UUID admOId) {
        final CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument arg = _currentHourOHLCPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the CurrentHourOHLC pool.
        CurrentHourOHLC val = CurrentHourOHLC._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentHourOHLC CurrentHourOHLC} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static CurrentHourOHLC createCurrentHourOHLC() {
        // Null id first, then ensureOId.
        final CurrentHourOHLC val = createCurrentHourOHLC(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates CurrentHourOHLC variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A CurrentHourOHLC with values from the JSON object.
     */
    public final static CurrentHourOHLC createCurrentHourOHLCFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final CurrentHourOHLC val = createCurrentHourOHLC();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates CurrentHourOHLC variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A CurrentHourOHLC with values from the JSON object.
     */
    public final static CurrentHourOHLC createCurrentHourOHLCFromRawJson(String json) {
        // Raw JSON variant of createCurrentHourOHLCFromJson.
        final CurrentHourOHLC val = createCurrentHourOHLC();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedEMAMinuteSymbols SubscribedEMAMinuteSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedEMAMinuteSymbols createSubscribedEMAMinuteSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedEMAMinuteSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedEMAMinuteSymbols SubscribedEMAMinuteSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedEMAMinuteSymbols createSubscribedEMAMinuteSymbols() {
        return createSubscribedEMAMinuteSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument> _currentSecondOHLCPoolGetArgument = new ThreadLocal<CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument>() {
        protected final CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument initialValue() {
            return new CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentSecondOHLC CurrentSecondOHLC}.
     * @return newly created nested entity.
     */
    public final static CurrentSecondOHLC createCurrentSecondOHLC(com.eaio.uuid.UUID admOId) {
        final CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument arg = _currentSecondOHLCPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the CurrentSecondOHLC pool.
        CurrentSecondOHLC val = CurrentSecondOHLC._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.CurrentSecondOHLC CurrentSecondOHLC} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static CurrentSecondOHLC createCurrentSecondOHLC() {
        // Null id first, then ensureOId.
        final CurrentSecondOHLC val = createCurrentSecondOHLC(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates CurrentSecondOHLC variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A CurrentSecondOHLC with values from the JSON object.
     */
    public final static CurrentSecondOHLC createCurrentSecondOHLCFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final CurrentSecondOHLC val = createCurrentSecondOHLC();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates CurrentSecondOHLC variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A CurrentSecondOHLC with values from the JSON object.
     */
    public final static CurrentSecondOHLC createCurrentSecondOHLCFromRawJson(String json) {
        // Raw JSON variant of createCurrentSecondOHLCFromJson.
        final CurrentSecondOHLC val = createCurrentSecondOHLC();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Getter arguments
     */
    private final static ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument> _repositoryPoolGetArgument = new ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument>() {
        protected final Repository.RepositoryPoolFactoryItemCreateArgument initialValue() {
            return new Repository.RepositoryPoolFactoryItemCreateArgument();
        }
    };

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.Repository Repository}.
     * @return newly created nested entity.
     */
    public final static Repository createRepository(com.eaio.uuid.UUID admOId) {
        final Repository.RepositoryPoolFactoryItemCreateArgument arg = _repositoryPoolGetArgument.get();
        // Same pooled flow as createSubscribedSymbol(UUID), using the Repository pool.
        Repository val = Repository._entityPool.get(arg.init(admOId));
        if (!arg.wasCreated)
            val.undispose(admOId);
        return val;
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.Repository Repository} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static Repository createRepository() {
        // Null id first, then ensureOId.
        final Repository val = createRepository(null);
        val.ensureOId();
        return val;
    }

    /**
     * Creates Repository variable sized data that is de-serialized from the provided JSON string.
     *
     * @param json A JSON string containing a JSON encoded entity.
     * @return A Repository with values from the JSON object.
     */
    public final static Repository createRepositoryFromJson(String json) {
        // Fresh id first, then the JSON is applied. The returned object is the deserializer's
        // result.
        final Repository val = createRepository();
        return val.deserializeFromJson(json);
    }

    /**
     * Creates Repository variable sized data that is de-serialized from the provided Raw JSON string.
     *
     * @param json A Raw JSON string containing a Raw JSON encoded entity.
     * @return A Repository with values from the JSON object.
     */
    public final static Repository createRepositoryFromRawJson(String json) {
        // Raw JSON variant of createRepositoryFromJson.
        final Repository val = createRepository();
        return val.deserializeFromRawJson(json);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSMAHourSymbols SubscribedSMAHourSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedSMAHourSymbols createSubscribedSMAHourSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedSMAHourSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSMAHourSymbols SubscribedSMAHourSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedSMAHourSymbols createSubscribedSMAHourSymbols() {
        return createSubscribedSMAHourSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalHourOHLCs HistoricalHourOHLCs}.
     * @return newly created nested entity.
     */
    public final static HistoricalHourOHLCs createHistoricalHourOHLCs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalHourOHLCs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalHourOHLCs HistoricalHourOHLCs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalHourOHLCs createHistoricalHourOHLCs() {
        return createHistoricalHourOHLCs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalSecondSMAs HistoricalSecondSMAs}.
     * @return newly created nested entity.
     */
    public final static HistoricalSecondSMAs createHistoricalSecondSMAs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalSecondSMAs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalSecondSMAs HistoricalSecondSMAs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalSecondSMAs createHistoricalSecondSMAs() {
        return createHistoricalSecondSMAs(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.Symbols Symbols}.
     * @return newly created nested entity.
     */
    public final static Symbols createSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new Symbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.Symbols Symbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static Symbols createSymbols() {
        return createSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSMASecondSymbols SubscribedSMASecondSymbols}.
     * @return newly created nested entity.
     */
    public final static SubscribedSMASecondSymbols createSubscribedSMASecondSymbols(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new SubscribedSMASecondSymbols(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.SubscribedSMASecondSymbols SubscribedSMASecondSymbols} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static SubscribedSMASecondSymbols createSubscribedSMASecondSymbols() {
        return createSubscribedSMASecondSymbols(new com.eaio.uuid.UUID());
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalHourSMAs HistoricalHourSMAs}.
     * @return newly created nested entity.
     */
    public final static HistoricalHourSMAs createHistoricalHourSMAs(com.eaio.uuid.UUID admOId) {
        // Non-pooled, so every call allocates a new instance carrying the given id.
        return new HistoricalHourSMAs(admOId);
    }

    /**
     * Creates the nested entity {@link com.belrolin.synthetic.agg.state.HistoricalHourSMAs HistoricalHourSMAs} with a new ODS assigned id.
     * @return newly created nested entity.
     */
    public final static HistoricalHourSMAs createHistoricalHourSMAs() {
        return createHistoricalHourSMAs(new com.eaio.uuid.UUID());
    }

    /* IStoreObjectFactory implementation */
    public final short getOfid() {
        // The same value for every instance, independent of the properties passed to
        // create(Properties).
        return OFID;
    }

    @SuppressWarnings("deprecation")
    public final IStoreObject create(short itemType, com.eaio.uuid.UUID admOId, IStoreObject.EncodingType encodingType, PktPacket packet) {
        // Unchecked exceptions, including the ones thrown for unknown types below, leave this
        // method unchanged. Checked exceptions, for example from deserialize, are wrapped in a
        // RuntimeException whose cause is the original.
        try {
            // Only Quark encoding is decoded. Any other encoding throws before the item type is
            // examined, so even a valid item type fails under another encoding.
            switch (encodingType) {
            case Quark:
                // Every inner case either returns or throws, and the inner default throws. Control
                // therefore never falls out of this switch into the outer default below.
                switch (itemType) {
                case ID_Repository: {
                    // The entity is created with the caller's admOId and then filled from the
                    // packet. The value returned is whatever deserialize returns. For pooled types
                    // the instance may be a recycled one that went through undispose.
                    return (createRepository(admOId)).deserialize(packet);
                }
                case ID_Symbol: {
                    return (createSymbol(admOId)).deserialize(packet);
                }
                case ID_SubscribedSymbol: {
                    return (createSubscribedSymbol(admOId)).deserialize(packet);
                }
                case ID_CurrentSecondOHLC: {
                    return (createCurrentSecondOHLC(admOId)).deserialize(packet);
                }
                case ID_CurrentMinuteOHLC: {
                    return (createCurrentMinuteOHLC(admOId)).deserialize(packet);
                }
                case ID_CurrentHourOHLC: {
                    return (createCurrentHourOHLC(admOId)).deserialize(packet);
                }
                case ID_CurrentDayAggregates: {
                    return (createCurrentDayAggregates(admOId)).deserialize(packet);
                }
                case ID_HistoricalOHLC: {
                    return (createHistoricalOHLC(admOId)).deserialize(packet);
                }
                case ID_EODStatus: {
                    return (createEODStatus(admOId)).deserialize(packet);
                }
                case ID_Symbols: {
                    return (createSymbols(admOId)).deserialize(packet);
                }
                case ID_HistoricalSecondOHLCs: {
                    return (createHistoricalSecondOHLCs(admOId)).deserialize(packet);
                }
                case ID_HistoricalMinuteOHLCs: {
                    return (createHistoricalMinuteOHLCs(admOId)).deserialize(packet);
                }
                case ID_HistoricalHourOHLCs: {
                    return (createHistoricalHourOHLCs(admOId)).deserialize(packet);
                }
                case ID_HistoricalMinuteSMAs: {
                    return (createHistoricalMinuteSMAs(admOId)).deserialize(packet);
                }
                case ID_HistoricalSecondSMAs: {
                    return (createHistoricalSecondSMAs(admOId)).deserialize(packet);
                }
                case ID_HistoricalHourSMAs: {
                    return (createHistoricalHourSMAs(admOId)).deserialize(packet);
                }
                case ID_HistoricalSecondEMAs: {
                    return (createHistoricalSecondEMAs(admOId)).deserialize(packet);
                }
                case ID_HistoricalMinuteEMAs: {
                    return (createHistoricalMinuteEMAs(admOId)).deserialize(packet);
                }
                case ID_HistoricalHourEMAs: {
                    return (createHistoricalHourEMAs(admOId)).deserialize(packet);
                }
                case ID_SubscribedSecondSymbols: {
                    return (createSubscribedSecondSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedMinuteSymbols: {
                    return (createSubscribedMinuteSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedHourSymbols: {
                    return (createSubscribedHourSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedSMASecondSymbols: {
                    return (createSubscribedSMASecondSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedSMAMinuteSymbols: {
                    return (createSubscribedSMAMinuteSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedSMAHourSymbols: {
                    return (createSubscribedSMAHourSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedEMASecondSymbols: {
                    return (createSubscribedEMASecondSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedEMAMinuteSymbols: {
                    return (createSubscribedEMAMinuteSymbols(admOId)).deserialize(packet);
                }
                case ID_SubscribedEMAHourSymbols: {
                    return (createSubscribedEMAHourSymbols(admOId)).deserialize(packet);
                }
                // An item type with no case here throws before any entity is created or taken from
                // a pool. The thrown message carries the numeric id.
                default:
                    throw new RuntimeException("unknown object type: " + itemType);
                }
            default:
                throw new RuntimeException("unknown encoding type: " + encodingType);
            }
        } catch(Exception e) {
            // Unchecked exceptions are rethrown unchanged. Only checked ones are wrapped, so
            // callers see a single unchecked type.
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
    }

    /* MessageViewFactory implementation */
    public final short getVfid() {
        return VFID;
    }
    public final MessageView create(short messageType) {
        try {
            // No message type has a case, so every call throws and no MessageView is ever returned
            // from here.
            switch (messageType) {
            default:
                throw new RuntimeException("unknown messsage type: " + messageType);
            }
        } catch(Exception e) {
            // Same exception rule as in the object factory create: unchecked rethrown as is,
            // checked wrapped.
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
    }

    public final MessageView wrap(short messageType, int encodingType,
            Object serializedMessage) {
        try {
            // Only encoding 6 is examined, and every branch in it throws. This is because no
            // message type is known to this factory, so no serialized form can be wrapped. The
            // first three forms report "message type", while byte[] and ByteBuffer report "object
            // type".
            switch(encodingType) {
            // Xbuf encoding
            case 6:
                if (serializedMessage instanceof IONativePacket) {
                    throw new RuntimeException("unknown message type: " + messageType);
                }
                if (serializedMessage instanceof IOBufferPacket) {
                    throw new RuntimeException("unknown message type: " + messageType);
                }
                if (serializedMessage instanceof PktPacket) {
                    throw new RuntimeException("unknown message type: " + messageType);
                }
                if (serializedMessage instanceof byte[]) {
                    throw new RuntimeException("unknown object type: " + messageType);
                }
                if (serializedMessage instanceof ByteBuffer) {
                    throw new RuntimeException("unknown object type: " + messageType);
                }
                // Reached only when serializedMessage is none of the five forms above. A null
                // serializedMessage fails every instanceof test and then throws
                // NullPointerException on getClass. The catch below passes that exception through
                // as is.
                throw new RuntimeException("unsupported serialized form '" + serializedMessage.getClass().getName() + "' for XBUF encoded message");
            default:
                throw new RuntimeException("unknown encoding type: " + encodingType);
            }
        } catch(Exception e) {
            // Same exception rule: unchecked rethrown as is, checked wrapped with the original as
            // cause.
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
    }
}
