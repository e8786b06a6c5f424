/*
 * Receives the picker's selection broadcast and passes the selected ids to its cell through
 * setValue, which updates the selections, the change handler and the display text. Broadcasts
 * without extras are ignored and leave the receiver registered. After a broadcast with extras, the
 * cell's current receiver is unregistered.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SelectionBroadcastReceiver extends BroadcastReceiver {
    public final ListPickerFormCell2 formCell;

    public SelectionBroadcastReceiver(ListPickerFormCell2 formCell) {
        this.formCell = formCell;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            // A missing id list yields null, which clears the cell's selections.
            List selected = (List) intent.getSerializableExtra("IDS_FOR_SELECTED_ITEM");
            formCell.setValue(selected);

            if (formCell.selectionReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(formCell.selectionReceiver);
            }
            ListPickerFormCell2.logger.info("Broadcast receiver unregistered");
        }
    }
}
