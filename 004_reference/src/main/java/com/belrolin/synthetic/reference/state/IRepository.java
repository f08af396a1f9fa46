package com.belrolin.synthetic.reference.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogNode;

/**
 * Generated state type. It adds nothing to IRogNode.
 */
@AdmGenerated(compatLevel="5.0.0", admVersion="nvx-rumi-adm v4.0 (build 630)", date="6/29/26, 6:02 AM", buildInfo="belrolin-synthetic-reference-2.0.27 (Rumi ADM Maven Plugin)")
public interface IRepository
    extends IRogNode
{
    // No reference data state is needed for the synthetic dataset.
}
