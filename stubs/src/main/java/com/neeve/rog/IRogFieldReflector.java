// Stand-in for the unserved platform type com.neeve.rog.IRogFieldReflector: reads one named field of a message.
package com.neeve.rog;

import com.neeve.lang.XString;

public interface IRogFieldReflector<M, T>
{
    /** Appends the field's value to the target; false when the field is unset. */
    boolean appendValueTo(M message, XString target);
}
