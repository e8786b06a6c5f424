/*
 * Launches the list picker activity for a ListPickerFormCell and applies the selection it
 * broadcasts back. A click copies the cell's settings and current ids into the intent. It then
 * swaps in a fresh local broadcast receiver, stored on the cell, and starts the activity. That
 * receiver later writes the returned ids to the cell, notifies the cell's listener and updates the
 * displayed text.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An OnClickListener that launches the list picker activity of the list picker cell
 * and receives the selected items.
 */
public final class ListPickerClickListener implements View.OnClickListener {
    public final ListPickerFormCell owner;

    public ListPickerClickListener(ListPickerFormCell owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), owner.filterActivity.getClass());
        owner.filterActivity.saveItems(intent);
        // getValue returns a new ArrayList copy, so this cast holds and the picker opens with the
        // cell's current selection.
        intent.putIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM",  (ArrayList<Integer>) owner.getValue());
        intent.putExtra("isSingleSelectOnly", owner.singleSelectOn);
        intent.putExtra("isSelectorOnStart", owner.selectorOnStart);
        intent.putExtra("SHOW_SELECTED_ITEM_SECTION", owner.showSelected);
        intent.putExtra("LABEL_FOR_ALL_ITEM", owner.allItemLabel);
        intent.putExtra("LABEL_FOR_SELECTED_ITEM", owner.selectedItemLabel);
        intent.putExtra("LISTPICKER_USE_ID", owner.useIdForItems);

        if (owner.activityTitle != null) {
            intent.putExtra(String.valueOf(2131952042), owner.activityTitle);
        }
        // A new receiver is registered on every click and stored in owner.receiver, after any
        // earlier one has been unregistered.
        if (owner.receiver != null) {
            // Dropping the previous receiver keeps at most one registered per cell, so repeated
            // clicks do not apply a single result several times.
            LocalBroadcastManager.getInstance(owner.getContext()).unregisterReceiver(owner.receiver);
        }
        // The receiver is registered before the activity starts, so the selection broadcast is not
        // missed.
        LocalBroadcastManager.getInstance(owner.getContext()).registerReceiver(owner.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    ArrayList<Integer> selectedIds = intent.getIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM");
                    owner.selectedIds = selectedIds;
                    FormCell.ValueChangeHandler<List<Integer>> cellValueChangeListener = owner.getCellValueChangeListener();
                    if (cellValueChangeListener != null) {
                        cellValueChangeListener.onValueChanged(selectedIds);
                        // When a listener is set, it is told first and the shown text comes from
                        // toDisplayValue.
                        owner.setDisplayValue(FormCell.ValueChangeHandler.toDisplayValue(selectedIds));
                    } else {
                        // fall back to the comma separated ids as display value
                        StringBuilder builder = new StringBuilder();
                        // For example, ids [3, 7] build "3,7,", and the trailing comma is then cut
                        // so the cell shows "3,7"; with no ids the cell shows nothing.
                        for (int selectedId : selectedIds) {
                            builder.append(selectedId);
                            builder.append(",");
                        }
                        if (builder.length() > 0) {
                            owner.setDisplayValue(builder.subSequence(0, builder.length() - 1));
                        } else {
                            owner.setDisplayValue(null);
                        }
                    }
                    // The receiver unregisters itself only after a broadcast that carries extras,
                    // so a broadcast without extras leaves it waiting.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(owner.receiver);
                }
            }
        }, new IntentFilter("fiori.list_picker_filter.items_selected"));
        ((Activity) owner.getContext()).startActivityForResult(intent, 10);
    }

}
