package com.sap.cloud.mobile.fiori.attachment;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

/**
 * AttachmentDialogItemListener launches the attachment action chosen in the dialog of an {@link AttachmentFormCell}.
 *
 */
public final class AttachmentDialogItemListener implements AdapterView.OnItemClickListener {

  public final AttachmentDialogOpener opener;
  public final AlertDialog dialog;

  public AttachmentDialogItemListener(AttachmentDialogOpener opener, AlertDialog dialog) {
    this.opener = opener;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AttachmentDialogOpener opener = this.opener;
    final int separatorPosition = opener.formCell.getSeparatorPosition();
    if (position == separatorPosition) {
      return;
    }
    // Like the adapter, a separator at 0 shifts the index, so with separator 0, row 1
    // maps to action 0.
    final int actionIndex = separatorPosition >= 0 && position > separatorPosition ? position - 1 : position;
    final AttachmentAction action = opener.formCell.getAttachmentActions().get(actionIndex);
    dialog.dismiss();
    opener.formCell.startAttachmentPicker(action);
    // The receiver is registered before launch, so a result that arrives at once is not missed.
    action.launch(AttachmentFormCell.requestCode);
  }
}
