/*
 * Flips the on/off state of one check-list option when its row is clicked, then redraws that row.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ToggleClickListener implements View.OnClickListener {
    public final CheckListFormCell owner;
    public final TextView labelView;
    public final View childView;
    public final TextView valueView;
    public final FrameLayout container;

    public ToggleClickListener(CheckListFormCell owner, View view, TextView labelView, TextView valueView, FrameLayout container) {

        this.owner = owner;
        this.childView = view;
        this.labelView = labelView;
        this.valueView = valueView;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // The row's current index in dragLayout is used as the option index, so it must match the
        // order of valueOptions.
        int adapterPosition = owner.dragLayout.indexOfChild(childView);
        owner.togglesStates.put(owner.valueOptions.get(adapterPosition),
                !owner.togglesStates.get(owner.valueOptions.get(adapterPosition)));
        // Redraws the row's label, value and container to show the new state.
        owner.updateToggleLabel(true, adapterPosition, labelView, valueView, container);
    }

}
