// Stand-in for the unserved platform type com.neeve.lang.XIterator: an iterator a collection may hand out again and again.
package com.neeve.lang;

public interface XIterator<T>
{
    boolean hasNext();

    T next();
}
