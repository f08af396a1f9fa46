package com.belrolin.synthetic.agg.state;

/**
 * The fields the current second, minute and hour bars share: the stored bar's fields and published.
 */
public abstract class CurrentOHLCFields extends OHLCFields implements ICurrentOHLCFields {
    @Override
    public final void setPublished(boolean val) { setField("published", val); }
    @Override
    public final void setPublishedAsObject(Boolean val) { setField("published", val); }
    @Override
    public final boolean getPublished() { return booleanField("published"); }
    @Override
    public final Boolean getPublishedAsObject() { return hasPublished() ? getPublished() : null; }
    @Override
    public final void clearPublished() { clearField("published"); }
    @Override
    public final boolean hasPublished() { return hasField("published"); }

    /** Unsets every field, so the object starts the next bar empty. */
    public final void clear(boolean clearChildren, boolean dispose) { clearFields(); }
}
