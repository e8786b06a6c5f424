/*
 * Turns a Material date picker selection into year, month and day, and hands them to the date-time
 * picker's date callback with no dialog.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date picked in the Material date picker (UTC midnight of the day) is handed to the picker as
 * the day picked in a date dialog: the time picker follows or the value is reported.
 */
public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final DateTimePicker picker;

    public DateSelectionListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onPositiveButtonClick(Long selection) {
        // Read in UTC because the selection is UTC midnight; read in a zone behind UTC, it would
        // fall on the previous day.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);
        picker.onDateSet(null, utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
    }
}
