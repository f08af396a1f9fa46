// Stand-in for the unserved message library type com.belrolin.roe.SystemOperatingMode.
package com.belrolin.roe;

public enum SystemOperatingMode
{
    Live
}
