// Stand-in for the unserved platform type com.neeve.lang.XStringIterator: iterates a repeated string field.
package com.neeve.lang;

import java.util.List;

public final class XStringIterator
{
    private final List<?> _values;
    private int _next;

    public XStringIterator(List<?> values)
    {
        _values = values;
    }

    public boolean hasNext()
    {
        return _next < _values.size();
    }

    public void nextInto(XString target)
    {
        Object value = _values.get(_next++);
        target.setValue(value == null ? null : value.toString());
    }

    public void toFirst()
    {
        _next = 0;
    }
}
