// Stand-in for the unserved platform type com.neeve.lang.XIterator: an iterator a collection may hand out again and again.
package com.neeve.lang;

public interface XIterator<T>
{
    boolean hasNext();

    T next();

    /** An XIterator over the elements of a Java iterator. */
    static <T> XIterator<T> over(java.util.Iterator<T> elements)
    {
        return new XIterator<T>()
        {
            public boolean hasNext() { return elements.hasNext(); }

            public T next() { return elements.next(); }
        };
    }
}
