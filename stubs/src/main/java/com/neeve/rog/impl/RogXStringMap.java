// Stand-in for the unserved platform type com.neeve.rog.impl.RogXStringMap: base of the generated string-keyed
// state maps. Keys are compared by content; put copies the key and writes it into the element's key field.
package com.neeve.rog.impl;

import com.eaio.uuid.UUID;
import com.fasterxml.jackson.annotation.JsonValue;
import com.neeve.lang.XIterator;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMap;
import com.neeve.rog.IRogStringMapElement;

import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds elements in a LinkedHashMap keyed by each key's string form, so iteration follows
 * insertion order and putting a repeated key replaces the old element. Store commit and
 * replication both go through the JSON of that map. Deserializing clears the map first and leaves
 * it empty on a null or empty packet. Otherwise it builds each element as an instance of the
 * subclass's type argument and adds it under the key the element holds.
 */
public abstract class RogXStringMap<V extends IRogStringMapElement> implements IRogStringMap<V>
{
    private final short _ofid;
    private final short _typeId;
    private final UUID _id;
    private final LinkedHashMap<String, V> _map = new LinkedHashMap<>();

    protected RogXStringMap(short ofid, short vfid, short typeId, UUID id, boolean isCollection)
    {
        _ofid = ofid;
        _typeId = typeId;
        _id = id;
    }

    @JsonValue
    public final Map<String, V> entries()
    {
        return _map;
    }

    @Override
    public V get(XString key)
    {
        return key == null ? null : _map.get(key.toString());
    }

    @Override
    public V put(XString key, V value)
    {
        value.cacheXStringMapKeyFrom(new XStringDeserializer(key.toString()));
        return _map.put(key.toString(), value);
    }

    @Override
    public V remove(XString key)
    {
        return key == null ? null : _map.remove(key.toString());
    }

    @Override
    public Collection<V> values()
    {
        return Collections.unmodifiableCollection(_map.values());
    }

    /** Adds an element under the key it holds. */
    @SuppressWarnings("unchecked")
    public void addChild(IRogNode element)
    {
        V value = (V)element;
        _map.put(value.getXStringMapKey().toString(), value);
    }

    public PktPacket serializeForStoreCommit()
    {
        PktPacket packet = new PktPacket();
        packet.setBodyBytes(toJsonString().getBytes(StandardCharsets.UTF_8));
        return packet;
    }

    /** Replaces the elements with those in the packet (JSON of the map). */
    @SuppressWarnings("unchecked")
    public void deserializeFromStoreReplicationOrInit(PktPacket packet)
    {
        _map.clear();
        if (packet == null || packet.getBodyBytes().length == 0)
        {
            return;
        }
        Class<?> type = (Class<?>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try
        {
            Map<String, Map<String, Object>> entries = RogNodeImpl.JSON.readValue(packet.getBodyBytes(), LinkedHashMap.class);
            for (Map<String, Object> fields : entries.values())
            {
                RogNodeImpl element = (RogNodeImpl)RogNodeImpl.newInstance(type);
                fields.forEach(element::setField);
                addChild((IRogNode)element);
            }
        }
        catch (java.io.IOException e)
        {
            throw new IllegalArgumentException("bad packet for " + getClass().getSimpleName(), e);
        }
    }

    public String metadataToJsonString()
    {
        return "{\"ofid\":" + _ofid + ",\"typeId\":" + _typeId + ",\"id\":\"" + _id + "\"}";
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public String toJsonString()
    {
        try
        {
            return RogNodeImpl.JSON.writeValueAsString(_map);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " (" + _map.size() + " entries)";
    }

    public int size()
    {
        return _map.size();
    }

    /** Iterates the elements in the order they were put. */
    public XIterator<V> reuseableValueIterator()
    {
        return XIterator.over(_map.values().iterator());
    }
}
