// Stand-in for the unserved platform type com.neeve.lang.XString: a reusable string holder, equal by content.
package com.neeve.lang;

import java.util.Objects;

public class XString implements Comparable<XString>
{
    private String _value;

    public static XString create()
    {
        return new XString();
    }

    public static XString create(int capacity)
    {
        return new XString();
    }

    public static XString create(String value)
    {
        XString xstring = new XString();
        xstring._value = value;
        return xstring;
    }

    public XString setValue(String value)
    {
        _value = value;
        return this;
    }

    public void clear(boolean dispose)
    {
        _value = null;
    }

    public boolean isNull()
    {
        return _value == null;
    }

    public boolean isEmpty()
    {
        return _value == null || _value.isEmpty();
    }

    public XString copy()
    {
        return create(_value);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof XString && Objects.equals(_value, ((XString)other)._value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(_value);
    }

    @Override
    public int compareTo(XString other)
    {
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString()
    {
        return _value == null ? "" : _value;
    }

    public XString setValue(XString value)
    {
        _value = value == null || value.isNull() ? null : value.toString();
        return this;
    }
}
