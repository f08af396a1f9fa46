// Stand-in for the unserved platform type com.neeve.rog.IRogContainerNode: a node that holds other nodes (a state root).
package com.neeve.rog;

public interface IRogContainerNode extends IRogNode
{
}
