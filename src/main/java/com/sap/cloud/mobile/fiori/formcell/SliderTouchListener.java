/*
 * Reacts to drags on a slider cell: focus leaves the end label when a drag starts, and the
 * description value is announced when the drag stops.
 */
package com.sap.cloud.mobile.fiori.formcell;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

/**
 * While the slider is dragged the editable end label gives up its focus (so typing does not fight
 * the drag); when the drag ends the new value is announced.
 */
public final class SliderTouchListener implements Slider.OnSliderTouchListener {
    public final SliderFormCell cell;

    public SliderTouchListener(SliderFormCell cell) {
        this.cell = cell;
    }

    @Override
    public void onStartTrackingTouch(@NonNull Slider slider) {
        cell.endLabelView.clearFocus();
    }

    @Override
    public void onStopTrackingTouch(@NonNull Slider slider) {
        // Announced once per drag, not for each value during it.
        cell.announceForAccessibility(cell.getDescriptionValue());
    }
}
