// Stand-in base of every message and entity of the unserved platform and message library: the fields are
// kept by name in the order they were set, and their JSON is the serialized form.
package com.neeve.rog.impl;

import com.eaio.uuid.UUID;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.lang.XStringIterator;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RogNodeImpl implements IRogNode
{
    public static final ObjectMapper JSON = new ObjectMapper();

    private final LinkedHashMap<String, Object> _fields = new LinkedHashMap<>();
    private UUID _oid;
    private byte[] _serialized;

    @JsonValue
    public final Map<String, Object> fields()
    {
        return _fields;
    }

    /** The value of a field as it is held (numbers as read, entities, lists), or null when unset. */
    public final Object getField(String name)
    {
        return _fields.get(name);
    }

    /** Sets a field; null (or a null XString) unsets it. Strings, XStrings and UTF-8 bytes are held as String. */
    public final void setField(String name, Object value)
    {
        _serialized = null;
        if (value instanceof XString)
        {
            value = ((XString)value).isNull() ? null : value.toString();
        }
        else if (value instanceof XStringDeserializer || value instanceof StringBuilder)
        {
            value = value.toString();
        }
        else if (value instanceof byte[])
        {
            value = new String((byte[])value, StandardCharsets.UTF_8);
        }
        if (value == null)
        {
            _fields.remove(name);
        }
        else
        {
            _fields.put(name, value);
        }
    }

    public final boolean hasField(String name)
    {
        return _fields.containsKey(name);
    }

    public final void clearField(String name)
    {
        setField(name, null);
    }

    protected final void clearFields()
    {
        _serialized = null;
        _fields.clear();
    }

    protected final String stringField(String name)
    {
        Object value = _fields.get(name);
        return value == null ? null : value.toString();
    }

    protected final XString xstringField(String name)
    {
        String value = stringField(name);
        return value == null ? null : XString.create(value);
    }

    protected final long longField(String name)
    {
        Object value = _fields.get(name);
        return value == null ? 0 : value instanceof Number ? ((Number)value).longValue() : Long.parseLong(value.toString());
    }

    protected final int intField(String name)
    {
        return (int)longField(name);
    }

    protected final double doubleField(String name)
    {
        Object value = _fields.get(name);
        return value == null ? 0 : value instanceof Number ? ((Number)value).doubleValue() : Double.parseDouble(value.toString());
    }

    protected final boolean booleanField(String name)
    {
        Object value = _fields.get(name);
        return value instanceof Boolean ? (Boolean)value : value != null && Boolean.parseBoolean(value.toString());
    }

    protected final <E extends Enum<E>> E enumField(String name, Class<E> type)
    {
        return enumValue(type, _fields.get(name));
    }

    /** The constant a field value names; null when unset or when the enum has no constant of that name. */
    static <E extends Enum<E>> E enumValue(Class<E> type, Object value)
    {
        return value == null ? null : type.isInstance(value) ? type.cast(value) : Arrays.stream(type.getEnumConstants()).filter(e -> e.name().equals(value.toString())).findFirst().orElse(null);
    }

    /** A repeated field, created empty when unset. */
    @SuppressWarnings("unchecked")
    protected final List<Object> listField(String name)
    {
        Object value = _fields.get(name);
        if (value == null)
        {
            value = new ArrayList<>();
            _fields.put(name, value);
        }
        else if (!(value instanceof List))
        {
            value = value.getClass().isArray() ? new ArrayList<>(Arrays.asList((Object[])value)) : new ArrayList<>(List.of(value));
            _fields.put(name, value);
        }
        _serialized = null;
        return (List<Object>)value;
    }

    protected final String[] stringsField(String name)
    {
        return hasField(name) ? listField(name).stream().map(v -> v == null ? null : v.toString()).toArray(String[]::new) : null;
    }

    protected final XStringIterator xstringsField(String name)
    {
        return new XStringIterator(hasField(name) ? listField(name) : List.of());
    }

    /** A repeated entity field, its elements turned into instances of the given class where they were read as JSON. */
    @SuppressWarnings("unchecked")
    protected final <E extends RogNodeImpl> List<E> entitiesField(String name, Class<E> type)
    {
        List<Object> list = listField(name);
        for (int i = 0; i < list.size(); i++)
        {
            if (!type.isInstance(list.get(i)))
            {
                E element = newInstance(type);
                element.fields().putAll((Map<String, Object>)list.get(i));
                list.set(i, element);
            }
        }
        return (List<E>)(List<?>)list;
    }

    /** A nested entity field, turned into an instance of the given class where it was read as JSON. */
    @SuppressWarnings("unchecked")
    protected final <E extends RogNodeImpl> E entityField(String name, Class<E> type)
    {
        Object value = _fields.get(name);
        if (value instanceof Map)
        {
            E element = newInstance(type);
            element.fields().putAll((Map<String, Object>)value);
            _fields.put(name, value = element);
        }
        return type.cast(value);
    }

    public static <T> T newInstance(Class<T> type)
    {
        try
        {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    /** A deep copy of this node's fields in a new node of the same class. */
    public RogNodeImpl copy()
    {
        RogNodeImpl copy = newInstance(getClass());
        copyFieldsInto(copy);
        return copy;
    }

    /** Replaces the target's fields with deep copies of this node's. */
    protected final void copyFieldsInto(RogNodeImpl target)
    {
        target.clearFields();
        _fields.forEach((k, v) -> target._fields.put(k, copyValue(v)));
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value)
    {
        if (value instanceof RogNodeImpl)
        {
            return ((RogNodeImpl)value).copy();
        }
        if (value instanceof List)
        {
            List<Object> copy = new ArrayList<>();
            ((List<Object>)value).forEach(v -> copy.add(copyValue(v)));
            return copy;
        }
        if (value instanceof Map)
        {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>)value).forEach((k, v) -> copy.put(k, copyValue(v)));
            return copy;
        }
        return value;
    }

    /** Reads the fields of a JSON object into this node. */
    @SuppressWarnings("unchecked")
    protected final void readJson(String json)
    {
        try
        {
            _serialized = null;
            _fields.putAll(JSON.readValue(json, LinkedHashMap.class));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("bad JSON for " + getClass().getSimpleName() + ": " + json, e);
        }
    }

    protected final void readPacket(PktPacket packet)
    {
        if (packet != null && packet.getBodyBytes().length > 0)
        {
            readJson(new String(packet.getBodyBytes(), StandardCharsets.UTF_8));
        }
    }

    protected final void setOId(UUID oid)
    {
        _oid = oid;
    }

    public final void ensureOId()
    {
        if (_oid == null)
        {
            _oid = new UUID();
        }
    }

    public final void undispose(UUID oid)
    {
        clearFields();
        _oid = oid;
    }

    @Override
    public void dispose()
    {
    }

    public final void sync()
    {
        _serialized = toJsonString().getBytes(StandardCharsets.UTF_8);
    }

    public final byte[] getSerializedBuffer()
    {
        if (_serialized == null)
        {
            sync();
        }
        return _serialized;
    }

    public final int getSerializedBufferLength()
    {
        return getSerializedBuffer().length;
    }

    @Override
    public String toJsonString()
    {
        try
        {
            return JSON.writeValueAsString(_fields);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " + toJsonString();
    }

    /** A child node field (a collection), created by the supplier on first use. */
    @SuppressWarnings("unchecked")
    protected final <T> T childField(String name, java.util.function.Supplier<T> create)
    {
        Object value = _fields.get(name);
        if (value == null)
        {
            _fields.put(name, value = create.get());
        }
        return (T)value;
    }
}
