/*
 * Declares the accessor contract for a node that holds one text name and, through its
 * IRogStringMapElement supertype, can be an element of an IRogStringMap.
 */
package com.belrolin.synthetic.agg.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMapElement;

@AdmGenerated(
        compatLevel = "5.0.0",
        admVersion = "nvx-rumi-adm v4.0 (build 630)",
        date = "6/29/26, 6:02 AM",
        buildInfo = "belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)"
)
public interface ISubscribedSymbol extends IRogNode, IRogStringMapElement {
    void setName(String name);

    String getName();

    @JsonIgnore
    void lendName(XString name);

    @JsonIgnore
    void setNameFrom(long address);

    @JsonIgnore
    <T extends XString> T getNameTo(IXStringFactory<T> factory);

    @JsonIgnore
    void setNameFrom(XString name);

    @JsonIgnore
    void getNameTo(XString name);

    @JsonIgnore
    XString getNameUnsafe();

    void clearName();

    boolean hasName();
}
