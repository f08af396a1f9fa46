// Stand-in for the unserved platform's field reflectors: reads a field of a node by its capitalised name ("Symbol").
package com.neeve.rog.impl;

import com.neeve.lang.XString;
import com.neeve.rog.IRogFieldReflector;

public final class RogFieldReflector<M extends RogNodeImpl, T> implements IRogFieldReflector<M, T>
{
    private final String _field;

    private RogFieldReflector(String field)
    {
        _field = field;
    }

    /** The reflector of the field, or null when the node type has no field of that name. */
    public static <M extends RogNodeImpl, T> RogFieldReflector<M, T> of(String name, String... fields)
    {
        for (String field : fields)
        {
            if (field.equalsIgnoreCase(name))
            {
                return new RogFieldReflector<>(field);
            }
        }
        return null;
    }

    @Override
    public boolean appendValueTo(M message, XString target)
    {
        Object value = message.getField(_field);
        if (value == null)
        {
            return false;
        }
        target.setValue(target.toString() + value);
        return true;
    }
}
