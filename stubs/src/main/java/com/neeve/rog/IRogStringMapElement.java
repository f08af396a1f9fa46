// Stand-in for the unserved platform type com.neeve.rog.IRogStringMapElement: an element of a string-keyed
// state map, whose key is one of its own fields.
package com.neeve.rog;

import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;

public interface IRogStringMapElement extends IRogNode
{
    /** Writes the map key into the element's key field. */
    void cacheXStringMapKeyFrom(XStringDeserializer key);

    /** The element's key field. */
    XString getXStringMapKey();
}
