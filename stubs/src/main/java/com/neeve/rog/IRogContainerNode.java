// Stand-in for the unserved platform type com.neeve.rog.IRogContainerNode: a node that holds child nodes.
package com.neeve.rog;

public interface IRogContainerNode extends IRogNode
{
}
