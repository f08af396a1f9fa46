// Stand-in base of the nested Deserializer of every message and entity: run(callback) calls the callback's
// handle<Field> method for each set field, in the order the fields were set, until stop() is called.
package com.neeve.rog.impl;

import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public abstract class RogDeserializer
{
    private final RogNodeImpl _node;
    private boolean _stopped;

    protected RogDeserializer(RogNodeImpl node)
    {
        _node = node;
    }

    public final RogNodeImpl getNode()
    {
        return _node;
    }

    public final void stop()
    {
        _stopped = true;
    }

    /** Calls the callback, through the methods of its callback type, for each set field. */
    protected final void runWith(Object callback, Class<?> callbackType)
    {
        _stopped = false;
        for (Map.Entry<String, Object> field : new ArrayList<>(_node.fields().entrySet()))
        {
            if (_stopped)
            {
                break;
            }
            String name = field.getKey();
            String handler = "handle" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method method : callbackType.getMethods())
            {
                if (method.getName().equals(handler) && method.getParameterCount() == 1)
                {
                    invoke(method, callback, convert(field.getValue(), method.getParameterTypes()[0]));
                    break;
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type)
    {
        if (type == XStringDeserializer.class) return new XStringDeserializer(value.toString());
        if (type == XString.class) return XString.create(value.toString());
        if (type == String.class) return value.toString();
        if (type.isEnum()) return RogNodeImpl.enumValue((Class<Enum>)type, value);
        if (type == long.class || type == Long.class) return ((Number)value).longValue();
        if (type == int.class || type == Integer.class) return ((Number)value).intValue();
        if (type == short.class || type == Short.class) return ((Number)value).shortValue();
        if (type == double.class || type == Double.class) return ((Number)value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number)value).floatValue();
        return value;
    }

    private static void invoke(Method method, Object target, Object argument)
    {
        try
        {
            method.invoke(target, argument);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
            if (e.getCause() instanceof Error) throw (Error)e.getCause();
            throw new RuntimeException(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
