// Stand-in for the unserved platform type com.neeve.rog.IRogCopyableNode: a node that copies itself.
package com.neeve.rog;

public interface IRogCopyableNode<T>
{
    T copy();
}
