// Stand-in for the unserved platform type com.neeve.lang.IXStringFactory: makes the XStrings that getters fill.
package com.neeve.lang;

public interface IXStringFactory<T extends XString>
{
    T createXString();
}
