/*
 * Stores a picked date on the date cell, then passes it to the cell's own listener if one is set.
 */
package com.sap.cloud.mobile.fiori.formcell;

import java.util.Date;

/**
 * The date cell's handler of its picker: a picked date becomes the cell's value and goes to the
 * cell's listener; a picked range is shown by the cell (onDateRangeChanged).
 */
public final class DateValueChangeListener extends FormCell.ValueChangeHandler<Date> {
    public final DateFormCell cell;

    public DateValueChangeListener(DateFormCell cell) {
        this.cell = cell;
    }

    @Override
    public void onValueChanged(Date value) {
        // Set first so the outer listener finds the cell already holding the date.
        cell.setValue(value);
        if (cell.cellValueChangeListener != null) {
            cell.cellValueChangeListener.onValueChanged(value);
        }
    }
}
