/*
 * A clickable form cell whose key is stored in the base cell's label, so getKey and setKey read
 * and write the label text. The value listener is kept here so a click listener can fetch and call
 * it.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A form cell that acts as a button: its key is the button's text, and a click reports the key to
 * the cell's value listener.
 */
public final class ButtonFormCell extends BaseFormCell implements FormCell<CharSequence> {
    /** The orientation the cell was laid out for (Configuration.ORIENTATION_*). */
    public int orientation;
    public ValueChangeHandler<CharSequence> cellValueChangeListener;

    public ButtonFormCell(Context context, @Nullable AttributeSet attrs) {
        // The label is enabled because it carries the key. The cell is made clickable and
        // focusable so it can take taps and focus.
        super(context, attrs);
        setLabelEnabled(true);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public int getCellType() {
        // The type is the enum constant's position, so reordering WidgetType changes this number.
        return WidgetType.BUTTON.ordinal();
    }

    @Override
    public ValueChangeHandler<CharSequence> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    @Override
    public void setCellValueChangeListener(ValueChangeHandler<CharSequence> listener) {
        cellValueChangeListener = listener;
    }

    public CharSequence getKey() {
        return getLabel();
    }

    public void setKey(@Nullable CharSequence key) {
        setLabel(key);
    }
}
