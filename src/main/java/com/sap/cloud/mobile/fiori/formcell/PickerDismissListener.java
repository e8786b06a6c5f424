/*
 * Clears the date-time picker's Material date picker reference when that dialog is dismissed.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.DialogInterface;

/** The Material date picker was dismissed: the picker forgets it. */
public final class PickerDismissListener implements DialogInterface.OnDismissListener {
    public final DateTimePicker picker;

    public PickerDismissListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After this, the date-time picker holds no reference to the dismissed dialog.
        picker.materialDatePicker = null;
    }
}
