/*
 * Switches the secondary action of a SimplePropertyFormCell as its value gains or loses focus: the
 * clear text icon on focus, the cell's end icon configuration on losing it.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;

/**
 * Focus listener of the value of a {@link SimplePropertyFormCell} (kind 0): while the value has
 * focus the clear text icon is the secondary action; when it loses focus the cell's own end icon
 * comes back.
 */
public final class ValueFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SimplePropertyFormCell cell;

    public ValueFocusListener(int kind, SimplePropertyFormCell cell) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            cell.showClearTextIcon();
        } else {
            // This runs on every loss of focus, so the end icon comes back even when the value was
            // never edited.
            cell.applyEndIconConfig();
        }
    }
}
