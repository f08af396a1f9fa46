// Stand-in base of the nested Serializer of every message and entity: each setter writes a field of the node.
package com.neeve.rog.impl;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class RogSerializer<S extends RogSerializer<S>>
{
    protected final RogNodeImpl _node;

    protected RogSerializer(RogNodeImpl node)
    {
        _node = node;
    }

    @SuppressWarnings("unchecked")
    protected final S set(String field, Object value)
    {
        _node.setField(field, value);
        return (S)this;
    }

    /** Appends an element to a repeated field and returns it. */
    protected final <E> E add(String field, E element)
    {
        _node.listField(field).add(element);
        return element;
    }

    /** Appends to a repeated field the element whose serialized form (JSON) is in bytes[offset, offset + length). */
    @SuppressWarnings("unchecked")
    protected final S addSerialized(String field, byte[] bytes, int offset, int length)
    {
        try
        {
            add(field, RogNodeImpl.JSON.readValue(new String(bytes, offset, length, StandardCharsets.UTF_8), Map.class));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("bad serialized element for " + field, e);
        }
        return (S)this;
    }

    /** Ends serialization and returns the serialized length. */
    public int done()
    {
        return _node.getSerializedBufferLength();
    }
}
