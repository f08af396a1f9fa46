// Stand-in for the unserved platform type com.neeve.rog.impl.RogXStringMap: the base of generated string-keyed maps.
// Keys are compared by content and copied on put, and the element gets its key.
package com.neeve.rog.impl;

import com.eaio.uuid.UUID;
import com.neeve.lang.XIterator;
import com.neeve.lang.XString;
import com.neeve.rog.IRogStringMap;
import com.neeve.rog.IRogStringMapElement;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RogXStringMap<V extends IRogStringMapElement> extends RogNodeImpl implements IRogStringMap<V>
{
    private final Map<XString, V> _map = new LinkedHashMap<>();

    protected RogXStringMap(short ofid, short vfid, short typeId, UUID id, boolean isRoot)
    {
        setOId(id);
    }

    @Override
    public V get(XString key)
    {
        return key == null ? null : _map.get(key);
    }

    @Override
    public V put(XString key, V value)
    {
        XString copy = key.copy();
        value.setXStringMapKey(copy);
        return _map.put(copy, value);
    }

    @Override
    public V remove(XString key)
    {
        return key == null ? null : _map.remove(key);
    }

    @Override
    public int size()
    {
        return _map.size();
    }

    @Override
    public Collection<V> values()
    {
        return _map.values();
    }

    public XIterator<V> reuseableValueIterator()
    {
        Iterator<V> values = _map.values().iterator();
        return new XIterator<V>()
        {
            public boolean hasNext() { return values.hasNext(); }

            public V next() { return values.next(); }
        };
    }

    @Override
    public String toJsonString()
    {
        try
        {
            return JSON.writeValueAsString(_map.values());
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
