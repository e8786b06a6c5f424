/*
 * Sets the signature capture cell's horizontal margin whenever the orientation changes. It picks
 * one of four dimension resources by orientation and by whether the screen is large, then hands
 * the value to the cell in dp.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.sap.epm.fpa.R;

import app.avatar.ContextUtils;
import app.avatar.OrientationListener;

/**
 * This orientation listener updates the horizontal margin of the signature cell
 * according to the current orientation and screen size.
 */
public final class SignatureMarginListener extends OrientationListener {
    public final SignatureCaptureFormCell cell;

    public SignatureMarginListener(@NonNull SignatureCaptureFormCell cell, @NonNull Context context) {
        super(context);
        this.cell = cell;
    }

    @Override
    public final void onOrientationModeChanged(int newMode) {
        // Modes other than portrait and landscape leave the current margin unchanged.
        if (newMode == Configuration.ORIENTATION_PORTRAIT) {
            int margin = 0;
            if (ContextUtils.isLargeScreen(cell.getContext())) {
                margin = (int) cell.getResources().getDimension(R.dimen.form_cell_signature_margin_large_portrait);
            } else {
                margin = (int) cell.getResources().getDimension(R.dimen.form_cell_signature_margin_portrait);
            }
            // getDimension yields pixels, so dividing by density turns the value back into dp,
            // truncating. For example, 48 px at density 3.0 gives 16, and 50 px also gives 16.
            margin = (int) (margin / cell.getResources().getDisplayMetrics().density);
            cell.setHorizontalMargin(margin);
        } else if (newMode == Configuration.ORIENTATION_LANDSCAPE) {
            int margin = 0;
            if (ContextUtils.isLargeScreen(cell.getContext())) {
                margin = (int) cell.getResources().getDimension(R.dimen.form_cell_signature_margin_large_landscape);
            } else {
                margin = (int) cell.getResources().getDimension(R.dimen.form_cell_signature_margin_landscape);
            }
            // Same pixel-to-dp conversion as the portrait branch.
            margin = (int) (margin / cell.getResources().getDisplayMetrics().density);
            cell.setHorizontalMargin(margin);
        }
    }
}
