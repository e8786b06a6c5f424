/*
 * Shows the form cell's attachment actions in a bottom sheet. Each click inflates a new list
 * backed by the cell's action adapter and stores the sheet on the cell so saving instance state
 * can dismiss it. An AttachmentSheetItemListener maps the clicked row to an action and starts it,
 * and an accessibility delegate reports the action count.
 */
package com.sap.cloud.mobile.fiori.attachment;

import com.sap.epm.fpa.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Shows the attachment actions of an {@link AttachmentFormCell} in a bottom sheet.
 *
 */
public final class AttachmentSheetOpener implements View.OnClickListener {

  public final AttachmentFormCell formCell;

  public AttachmentSheetOpener(AttachmentFormCell formCell) {
    this.formCell = formCell;
  }

  @Override
  public void onClick(View view) {
    final AttachmentFormCell formCell = this.formCell;
    View dialogView =
        LayoutInflater.from(formCell.getContext()).inflate(R.layout.formcell_attachment_row_action_list, null);
    ListView listView = dialogView.findViewById(R.id.formcell_attachment_action_list_view);
    ListAdapter adapter = AttachmentFormCell.getActionAdapter(formCell);
    listView.setAdapter(adapter);

    final BottomSheetDialog dialog = new BottomSheetDialog(formCell.getContext(), 0);
    // Stored so that onSaveInstanceState can dismiss the sheet.
    formCell.dialog = dialog;
    dialog.setContentView(dialogView);
    // The listener dismisses this sheet before starting the chosen action.
    final AttachmentSheetItemListener listener = new AttachmentSheetItemListener(this, dialog);
    listView.setOnItemClickListener(listener);

    // Report the number of actions, not of list rows, to accessibility services.
    final AttachmentSheetAccessibilityDelegate delegate = new AttachmentSheetAccessibilityDelegate(this);

    // Set before show(), so the corrected count is in place when the sheet appears.
    ViewCompat.setAccessibilityDelegate(listView, delegate);
    dialog.show();
  }
}
