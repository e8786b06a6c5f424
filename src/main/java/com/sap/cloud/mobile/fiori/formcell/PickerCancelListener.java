/*
 * Clears the date-time picker's Material date picker reference when that dialog is cancelled.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.DialogInterface;

/** The Material date picker was cancelled: the picker forgets it. */
public final class PickerCancelListener implements DialogInterface.OnCancelListener {
    public final DateTimePicker picker;

    public PickerCancelListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After this, the date-time picker holds no reference to the cancelled dialog.
        picker.materialDatePicker = null;
    }
}
