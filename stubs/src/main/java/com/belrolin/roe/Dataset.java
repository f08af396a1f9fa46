// Stand-in for the unserved message library type com.belrolin.roe.Dataset.
package com.belrolin.roe;

public enum Dataset
{
    Synthetic
}
