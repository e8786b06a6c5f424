/*
 * Connects a material Slider to its SliderFormCell. Every value change refreshes the end label and
 * the accessibility description, but only changes made by the user reach the cell's value
 * listener.
 */
package com.sap.cloud.mobile.fiori.formcell;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

/**
 * A moved slider shows its value in the end label, updates the cell's description and, when the
 * user moved it, tells the cell's value listener.
 */
public final class SliderValueChangeListener implements Slider.OnChangeListener {
    public final SliderFormCell cell;

    public SliderValueChangeListener(SliderFormCell cell) {
        this.cell = cell;
    }

    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        // The float is truncated toward zero, so 3.9 becomes 3, and the label and the listener
        // both get this int.
        int progress = (int) value;
        cell.updateEndLabelText(progress);
        cell.setContentDescription(cell.getDescriptionValue());
        if (fromUser && cell.cellValueChangeListener != null) {
            cell.cellValueChangeListener.onValueChanged(progress);
        }
    }
}
