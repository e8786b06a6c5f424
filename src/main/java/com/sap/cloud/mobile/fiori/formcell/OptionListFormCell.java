/*
 * A choice cell that inflates its own option layout and lists the options vertically.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.view.View;

import com.sap.epm.fpa.R;

/**
 * A choice cell whose options are listed one under another.
 */
public final class OptionListFormCell extends ChoiceFormCell {

    public OptionListFormCell(Context context) {
        super(context, null);
        singleLine = false;
        setLabelEnabled(true);
        View.inflate(getContext(), R.layout.choice_form_cell, this);
        // The options view's orientation can only be set now, after the layout has been inflated.
        setSingleLine(false);
        refreshViews();
    }
}
