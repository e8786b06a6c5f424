/*
 * Empties a simple property cell's value when its clear icon is clicked, by clearing the field's
 * edit text in place.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.text.TextUtils;
import android.view.View;

/**
 * Click on the clear text icon of a {@link SimplePropertyFormCell} (kind 1): empties the value.
 */
public final class CellClickListener implements View.OnClickListener {
    public final int kind;
    public final SimplePropertyFormCell cell;

    public CellClickListener(int kind, SimplePropertyFormCell cell) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override
    public void onClick(View view) {
        // The text is cleared only when there is something to clear.
        if (!TextUtils.isEmpty(cell.getValue())) {
            // TextUtils.isEmpty treats null as empty. Clearing the existing Editable keeps the
            // same text object in the field instead of replacing it.
            cell.valueEditText.getText().clear();
        }
    }
}
