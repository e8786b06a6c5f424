package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.avatar.ContextUtils;

/**
 * This is an internal listener class for the signature cell.
 * In addition to the listener set by developers, this also provides
 * additional configurations to the cell.
 *
 */
public final class EditModeClickListener implements View.OnClickListener{
    public final int mode;
    public final SignatureFormCell cell;
    @Nullable public final View.OnClickListener delegateListener;  // this is from developers

    /**
     * Determine whether this listener is canceling or signing
     * @param mode 0 is canceling; otherwise is signing
     * @param delegateListener this click listener can delegate the click event to developers
     */
    public EditModeClickListener(
            @NonNull SignatureFormCell cell,
            @Nullable View.OnClickListener delegateListener,
            int mode) {
        this.mode = mode;
        this.cell = cell;
        this.delegateListener = delegateListener;
    }

    /**
     * Perform the additional actions and corresponding actions for signing and canceling
     * @param view View
     */
    @Override
    public final void onClick(View view) {
        // Mode 0 cancels a signature; every other value starts signing.
        switch (mode) {
            case 0:
                // Case 0 is for canceling when the cell has signed and dirty
                SignatureFormCell parent = cell;
                parent.setEditable(false);
                SignatureCaptureState captureState = parent.captureState;
                captureState.reset();
                // The cell is marked dirty after reset, so the cancel still counts as a change.
                captureState.dirty = Boolean.TRUE;
                parent.setScrimEnabled(true);
                parent.setCancelButtonEnabled(false);
                // State is saved before the developer listener runs, so the listener sees the
                // updated cell.
                parent.saveState(false);
                if (delegateListener != null) {
                    delegateListener.onClick(view);
                }
                break;
            default:
                // Other modes are for signing when the cell has not signed
                SignatureFormCell parent2 = cell;
                parent2.toggleFooter();
                SignatureCaptureState captureState2 = parent2.captureState;
                captureState2.reset();
                captureState2.dirty = Boolean.TRUE;
                // Pen color comes from the light or dark resource, picked by the current UI mode
                // at the moment of the click.
                if (ContextUtils.isDarkMode(parent2.getContext())) {
                    int penColor = parent2.getResources().getColor(parent2.penColorDark, null);
                    parent2.setPenColor(penColor);
                } else {
                    int penColor = parent2.getResources().getColor(parent2.penColorLight, null);
                    parent2.setPenColor(penColor);
                }
                parent2.setEditable(true);
                parent2.setUnderlineEnabled(true);
                parent2.setXmarkEnabled(true);
                parent2.saveState(false);
                // Restores the cancel button to the cell's own setting, which the cancel path had
                // turned off.
                parent2.setCancelButtonEnabled(parent2.cancelButtonEnabled);
                if (delegateListener != null) {
                    delegateListener.onClick(view);
                }
        }
    }
}
