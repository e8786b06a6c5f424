/*
 * Converts a Material range picker selection into local-midnight dates, stores the range on the
 * date-time picker, drops its dialog reference and notifies its change handler.
 */
package com.sap.cloud.mobile.fiori.formcell;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A range picked in the Material range picker (UTC midnights of its days) becomes the picker's
 * range, in local days, and is reported.
 */
public final class RangeSelectionListener implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
    public final DateTimePicker picker;

    public RangeSelectionListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onPositiveButtonClick(Pair<Long, Long> selection) {
        picker.dateRange = new Pair<>(localDay(selection.first), localDay(selection.second));
        picker.materialDatePicker = null;
        // Notified last so the handler reads the new range.
        picker.notifyChangeHandler();
    }

    private static Date localDay(Long utcMillis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(utcMillis);
        Calendar local = Calendar.getInstance();
        // clear zeroes the time fields, so the result is local midnight of the calendar day the
        // UTC value named, not the same instant.
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTime();
    }
}
