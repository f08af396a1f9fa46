// Stand-in for the unserved platform type com.neeve.rog.IRogStringMapElement: a node held in a string-keyed map,
// which gives it its key when it is put.
package com.neeve.rog;

import com.neeve.lang.XString;

public interface IRogStringMapElement extends IRogNode
{
    void setXStringMapKey(XString key);
}
