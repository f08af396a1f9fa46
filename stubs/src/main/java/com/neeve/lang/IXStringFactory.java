// Stand-in for the unserved platform type com.neeve.lang.IXStringFactory: makes the XString a get<Field>To(factory) fills.
package com.neeve.lang;

public interface IXStringFactory<T extends XString>
{
    T create();
}
