/*
 * Shows the form cell's attachment actions in a small AlertDialog placed beside the cell's add
 * button. Each click builds a new dialog whose list uses the cell's action adapter, and stores the
 * dialog on the cell so saving instance state can dismiss it. An AttachmentDialogItemListener then
 * maps the clicked row to an action and starts it. The dialog window is moved and sized only after
 * show(), so that getWindow() has attributes to change.
 */
package com.sap.cloud.mobile.fiori.attachment;

import com.sap.epm.fpa.R;


import app.avatar.ContextUtils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the attachment actions of an {@link AttachmentFormCell} in a dialog next to its add button.
 *
 */
public final class AttachmentDialogOpener implements View.OnClickListener {

  public final AttachmentFormCell formCell;
  /**
   * Starts at -1. On each click it keeps a positive stored value and otherwise takes the measured
   * action width.
   */
  public int selectedIndex;

  public AttachmentDialogOpener(AttachmentFormCell formCell) {
    this.formCell = formCell;
    selectedIndex = -1;
  }

  @Override
  public void onClick(View view) {
    final AttachmentFormCell cell = this.formCell;
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(cell.getContext(), 0);
    View dialogView =
        LayoutInflater.from(cell.getContext()).inflate(R.layout.formcell_attachment_row_action_list, null);
    // The background is an overlay colour resolved from the context with the value 8f.
    dialogView.setBackgroundColor(ContextUtils.getOverlayColor(dialogView.getContext(), 8f));
    dialogBuilder.setView(dialogView);

    final AlertDialog dialog = dialogBuilder.create();

    ListView listView = (ListView) dialogView.findViewById(R.id.formcell_attachment_action_list_view);
    ListAdapter adapter = AttachmentFormCell.getActionAdapter(cell);

    listView.setAdapter(adapter);
    // The cell keeps this dialog so that onSaveInstanceState can dismiss it.
    cell.dialog = dialog;

    listView.setOnItemClickListener(new AttachmentDialogItemListener(this, dialog));
    this.selectedIndex = selectedIndex > 0 ? selectedIndex : AttachmentFormCell.measureActionWidth(cell);

    int[] location = new int[2];
    View viewToAlign = cell.addButton;
    viewToAlign.getLocationOnScreen(location);
    final int heightDiff = viewToAlign.getHeight();
    // The dialog's top is raised by half the button's height above the button's top edge.
    location[1] = location[1] - heightDiff / 2;
    dialog.show();
    final Window window = dialog.getWindow();
    if (window != null) {
      final WindowManager.LayoutParams layoutParams = window.getAttributes();
      final int width = AttachmentFormCell.measureActionWidth(cell);
      // Aligns the dialog's right edge with the button's right edge. For example, a 100 px button
      // at x 900 and a 240 px dialog give x 760, so both right edges end at 1000.
      location[0] = location[0] - width + viewToAlign.getWidth();
      layoutParams.gravity = Gravity.START | Gravity.TOP;
      layoutParams.x = location[0];
      layoutParams.y = location[1];
      window.setAttributes(layoutParams);
      // Keeps the screen behind the dialog from dimming, so the dialog looks like a drop-down.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      window.setLayout(width, layoutParams.height);
    }
  }
}
