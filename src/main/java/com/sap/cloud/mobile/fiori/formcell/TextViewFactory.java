/*
 * Creates the text-only PlainTextFormCell for the adapter's key 14. It wraps a new
 * AppCompatTextView, gives it form-cell margins, a minimum single-line height and a shared text
 * appearance, and adds it as the cell's only child.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextViewFactory extends FormCellViewFactory {
    @Override
    public final View createView(ViewGroup parent) {
        FormCellAdapter.PlainTextFormCell cell = new FormCellAdapter.PlainTextFormCell(parent.getContext(), null,  0, 0);
        AppCompatTextView textView = new AppCompatTextView(parent.getContext());
        // Assigned before anything else, because the cell's getters and setters all go through
        // textView.
        cell.textView = textView;

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.gravity = Gravity.CENTER_VERTICAL;
        mainParams.topMargin = (int)cell.getResources().getDimension(R.dimen.sap_ui_form_cell_padding_common);
        mainParams.bottomMargin = (int)cell.getResources().getDimension(R.dimen.sap_ui_form_cell_padding_common);

        mainParams.leftMargin = (int)cell.getResources().getDimension(R.dimen.sap_ui_form_cell_keyvalue_cell_space_m);
        mainParams.rightMargin = (int)cell.getResources().getDimension(R.dimen.sap_ui_form_cell_keyvalue_cell_space_m);

        textView.setLayoutParams(mainParams);
        textView.setMinimumHeight((int)cell.getResources().getDimension(R.dimen.sap_ui_form_cell_min_height_single_line));
        textView.setTextAppearance(R.style.TextAppearance_Fiori_TextView);

        cell.addView(textView);
        // Without this call, PlainTextFormCell.setValue would ignore every value.
        cell.setEditable(true);
        return cell;
    }
}
