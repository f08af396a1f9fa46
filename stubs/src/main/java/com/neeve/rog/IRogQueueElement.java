// Stand-in for the unserved platform type com.neeve.rog.IRogQueueElement: a node held in a queue.
package com.neeve.rog;

public interface IRogQueueElement extends IRogNode
{
}
