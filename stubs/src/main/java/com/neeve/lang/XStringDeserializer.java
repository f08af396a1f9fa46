// Stand-in for the unserved platform type com.neeve.lang.XStringDeserializer: a string field being read; reading does not consume it.
package com.neeve.lang;

public final class XStringDeserializer
{
    private final String _value;

    public XStringDeserializer(String value)
    {
        _value = value;
    }

    public void getTo(XString target)
    {
        target.setValue(_value);
    }

    @Override
    public String toString()
    {
        return _value;
    }
}
