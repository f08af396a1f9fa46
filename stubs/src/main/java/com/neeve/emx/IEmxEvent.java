// Stand-in for the unserved platform type com.neeve.emx.IEmxEvent.
package com.neeve.emx;

public interface IEmxEvent
{
}
