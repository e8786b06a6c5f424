/*
 * Forwards a click on a button cell to that cell's value listener, with the cell's key as the
 * reported value.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;

/** A click on a button cell reports the cell's key to its value listener. */
public final class ButtonClickListener implements View.OnClickListener {
    public final ButtonFormCell cell;

    public ButtonClickListener(ButtonFormCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View view) {
        FormCell.ValueChangeHandler<CharSequence> listener = cell.getCellValueChangeListener();
        // Nothing is reported while the cell is disabled or has no listener.
        if (listener != null && cell.isEnabled()) {
            listener.onValueChanged(cell.getKey());
        }
    }
}
