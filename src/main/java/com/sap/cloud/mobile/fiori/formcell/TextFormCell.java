package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;

/**
 * A text form cell.
 *
 */
public final class TextFormCell extends SimplePropertyFormCell {

    /**
     * Sets the over-scroll mode for this view.
     *
     * @param overScrollMode See View#setOverScrollMode(int).
     */
    public void setValueOverScrollMode(int overScrollMode) {
        // This applies only to the value view, not to the whole cell.
        valueEditText.setOverScrollMode(overScrollMode);
    }

    /**
     * Set the scrollbar style of this view.
     *
     * @param style See View#setScrollbarStyle(int).
     */
    public void setValueScrollbarStyle(int style) {
        // The style constant is passed straight to the value view, so the value view decides what
        // it means.
        valueEditText.setScrollBarStyle(style);
    }

    /**
     * Constructor.
     *
     * @param context the current context
     */
    /** True unless the value is limited to one line. */
    public boolean multiLine = true;

    @Override
    public void setSingleLine(boolean singleLineInput) {
        super.setSingleLine(singleLineInput);
        multiLine = !singleLineInput;
    }

    public TextFormCell(Context context) {
        // This constructor takes no attribute set, so values from XML layouts are not applied.
        super(context);
    }
}
