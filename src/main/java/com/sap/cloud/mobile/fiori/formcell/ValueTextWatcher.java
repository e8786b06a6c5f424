/*
 * Forwards each edit of a SimplePropertyFormCell's value to the cell's change listener and then
 * refreshes the typeface. The listener sees each change while it is applied; the typeface is
 * updated only once the edit is complete.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the value of a {@link SimplePropertyFormCell}: tells the cell's change listener of each
 * change and updates the typeface, since italic versus normal depends on whether the text is
 * empty.
 */
public final class ValueTextWatcher implements TextWatcher {
    public final SimplePropertyFormCell cell;

    public ValueTextWatcher(SimplePropertyFormCell cell) {
        this.cell = cell;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is optional; with none set, an edit only updates the typeface.
        if (cell.cellValueChangeListener != null) {
            cell.cellValueChangeListener.onValueChanged(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        cell.updateTypeface();
    }
}
