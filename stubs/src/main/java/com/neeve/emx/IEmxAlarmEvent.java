// Stand-in for the unserved platform type com.neeve.emx.IEmxAlarmEvent: an event fired once after its delay.
package com.neeve.emx;

public interface IEmxAlarmEvent extends IEmxEvent
{
}
