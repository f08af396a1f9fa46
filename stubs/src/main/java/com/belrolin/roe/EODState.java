// Stand-in for the unserved message library type com.belrolin.roe.EODState.
package com.belrolin.roe;

public enum EODState
{
    NotRun, Running, Complete
}
