/*
 * Creates and decodes the pooled Repository state object and serves as the store-object and
 * message-view factory for this package. Repositories are taken from a pool through a per-thread
 * creation argument and given an id. They can then be filled from JSON, or from a packet when
 * create is handed a Quark-encoded object of type ID_Repository. No message ids are handled, so
 * every message create or wrap call ends in a RuntimeException. A shared Jackson mapper is
 * configured once so it maps only annotated members.
 */
package com.belrolin.synthetic.reference.state;

import com.eaio.uuid.UUID;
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

@AdmGenerated(encoding="quark", compatLevel="5.0.0", admVersion="nvx-rumi-adm v4.0 (build 630)", date="6/29/26, 6:02 AM", buildInfo="belrolin-synthetic-reference-2.0.27 (Rumi ADM Maven Plugin)")
public final class StateFactory
    implements IStoreObjectFactory, MessageViewFactory
{
    /**
     * getOfid returns this identifier, and ID_Repository is the type id under it that create
     * accepts.
     */
    public static final short OFID = (short)-3000;
    /**
     * getVfid returns this value, and no message type is recognised under it.
     */
    public static final short VFID = (short)0;
    public static final short TFID = (short)0;
    public static final short ID_Repository = (short)1;
    
    public static final StateFactory create(Properties props)
    {
        // props is not read, and each call returns a new factory with no instance state.
        return new StateFactory();
    }
    
    public static final Repository createRepository(UUID oid)
    {
        // The argument object belongs to the current thread and is reused, so init(oid) overwrites
        // its contents on each call instead of allocating a new one.
        Repository.RepositoryPoolFactoryItemCreateArgument arg = _repositoryPoolGetArgument.get();
        Repository val = Repository._entityPool.get(arg.init(oid));
        // A pooled instance that was reused rather than newly created is revived with
        // undispose(oid) before it is returned.
        if (!arg.wasCreated) val.undispose(oid);
        return val;
    }
    
    public final static Repository createRepository()
    {
        // The id passed is null, and ensureOId then gives the object an id.
        Repository val = createRepository(null);
        val.ensureOId();
        return val;    
    }
    
    public final static Repository createRepositoryFromJson(String json)
    {
        // Takes a fresh pooled repository that already has an id and fills it from the JSON text.
        return createRepository().deserializeFromJson(json);
    }
    
    public final static Repository createRepositoryFromRawJson(String json)
    {
        // Same as createRepositoryFromJson, but the text is read with deserializeFromRawJson.
        return createRepository().deserializeFromRawJson(json);
    }
    
    @Override
    public final short getOfid() 
    {
        return StateFactory.OFID;
    }
    
    @Override
    public final IStoreObject create(short oid, UUID targetUuid, IStoreObject.EncodingType encoding, PktPacket packet)
    {        
        try
        {
            // Only Quark encoding with oid ID_Repository is decoded, into a new or pooled
            // repository that uses targetUuid as its id. For example, oid 2 throws "unknown object
            // type: 2".
            switch (encoding)
            {
                case Quark:
                {
                    switch (oid)
                    {
                        case ID_Repository:
                        {
                            return createRepository(targetUuid).deserialize(packet);
                        }
                        default: throw new RuntimeException("unknown object type: " + oid);
                    }
                }          
                default: throw new RuntimeException("unknown encoding type: " + encoding);
            }
        }
        catch (Exception e)
        {
            // RuntimeExceptions pass through unchanged and checked ones are wrapped, so callers
            // only ever see RuntimeException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public final short getVfid() 
    {
        return StateFactory.VFID;
    }
    
    @Override
    public final MessageView create(short mid)
    {
        try
        {
            // No message ids are defined, so every mid falls to default and throws.
            switch (mid) {
                default: throw new RuntimeException("unknown messsage type: " + mid);
            }
        }        
        catch (Exception e)
        {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public final MessageView wrap(short mid, int encoding, Object whence)
    {
        try
        {
            switch (encoding)
            {
                // Xbuf encoding
                case 6:
                {
                    // Encoding 6 is labelled Xbuf. Each serialized form (native packet, buffer
                    // packet, PktPacket, byte array, ByteBuffer) is checked in turn, but none has
                    // any message id, so each throws.
                    if (whence instanceof IONativePacket)
                    {
                        switch (mid) {
                            default: throw new RuntimeException("unknown message type: " + mid);
                        }
                    }
                    if (whence instanceof IOBufferPacket) 
                    {
                        switch (mid) {
                            default: throw new RuntimeException("unknown message type: " + mid);
                        }
                    }
                    if (whence instanceof PktPacket)
                    {
                        switch (mid) {
                            default: throw new RuntimeException("unknown message type: " + mid);
                        }
                    }
                    if (whence instanceof byte[])
                    {
                        switch (mid) {
                            default: throw new RuntimeException("unknown object type: " + mid);
                        }            
                    }
                    if (whence instanceof ByteBuffer)
                    {
                        switch (mid) {
                            default: throw new RuntimeException("unknown object type: " + mid);
                        }
                    }
                    
                    // Any other form reaches this throw, which names its class.
                    throw new RuntimeException("unsupported serialized form '" + whence.getClass().getName() + "' for XBUF encoded message");
                }
                // Every encoding other than 6 is rejected.
                default: throw new RuntimeException("unknown encoding type: " + encoding);                     
            }                        
        }
        catch (Exception e)
        {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * A shared static mapper that the static block below configures once, when the class is
     * initialised.
     */
    final static ObjectMapper mapper = new ObjectMapper();
    static 
    {
        // USE_ANNOTATIONS is on and every auto-detect is off, so only annotated members are read
        // or written. Unknown JSON properties are ignored and unknown enum values become null.
        // Indentation follows the nv.indent.json setting, which is false by default.
        mapper.configure(MapperFeature.USE_ANNOTATIONS, true)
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
    
    // Object Pools
    private final static ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument> _repositoryPoolGetArgument = new ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument>() {
        // Each thread gets its own argument on first use, so concurrent createRepository calls
        // never share the mutable argument.
        @Override
        protected final Repository.RepositoryPoolFactoryItemCreateArgument initialValue() {
            return new Repository.RepositoryPoolFactoryItemCreateArgument();
        }
    };
    
}
