/*
 * Clears the date-time picker's Material date picker reference when the dialog's negative button
 * is clicked.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;

/** The Material date picker was closed with its negative button: the picker forgets it. */
public final class PickerNegativeButtonListener implements View.OnClickListener {
    public final DateTimePicker picker;

    public PickerNegativeButtonListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        // After this, the date-time picker no longer refers to the closed dialog.
        picker.materialDatePicker = null;
    }
}
