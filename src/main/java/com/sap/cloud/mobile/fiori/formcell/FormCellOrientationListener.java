/*
 * Orientation listener bound to one form cell. On a portrait or landscape mode change it replaces
 * the cell's sideMargin with the matching dimension resource and calls updateMargins so the
 * subclass lays out its views again. Any other mode value is ignored, and BaseFormCell creates,
 * enables and disables it.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.Configuration;

import com.sap.epm.fpa.R;
import app.avatar.OrientationListener;

public final class FormCellOrientationListener extends OrientationListener {
    public final BaseFormCell formCell;

    public FormCellOrientationListener(BaseFormCell formCell, Context context) {
        super(context);
        this.formCell = formCell;
    }

    @Override
    public void onOrientationModeChanged(int mode) {
        BaseFormCell formCell = this.formCell;

        if (mode == Configuration.ORIENTATION_PORTRAIT) {
            formCell.sideMargin = (int) formCell.getResources().getDimension(R.dimen.form_cell_default_portrait_margin_horizontal);
            formCell.updateMargins();
        } else if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            formCell.sideMargin = (int) formCell.getResources().getDimension(R.dimen.form_cell_default_margin_horizontal);
            formCell.updateMargins();
        }
    }
}
