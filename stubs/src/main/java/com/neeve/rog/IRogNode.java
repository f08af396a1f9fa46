// Stand-in for the unserved platform type com.neeve.rog.IRogNode: a state or message node.
package com.neeve.rog;

import com.neeve.ods.IStoreObject;

public interface IRogNode extends IStoreObject
{
    void dispose();

    String toJsonString();
}
