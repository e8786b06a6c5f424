package com.sap.cloud.mobile.fiori.attachment;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * AttachmentSheetItemListener launches the attachment action chosen in the bottom sheet of an
 * {@link AttachmentFormCell}.
 *
 */
public final class AttachmentSheetItemListener implements AdapterView.OnItemClickListener {

  public final AttachmentSheetOpener opener;
  public final BottomSheetDialog dialog;

  public AttachmentSheetItemListener(AttachmentSheetOpener opener, BottomSheetDialog dialog) {
    this.opener = opener;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AttachmentSheetOpener opener = this.opener;
    final int separatorPosition = opener.formCell.getSeparatorPosition();
    if (position == separatorPosition) {
      return;
    }
    // A separator at 0 is skipped here, as in the action adapter, so rows after it map to the
    // previous action index.
    final int actionIndex = separatorPosition >= 0 && position > separatorPosition ? position - 1 : position;
    final AttachmentAction action = opener.formCell.getAttachmentActions().get(actionIndex);
    dialog.dismiss();
    // Registering the result receiver before launch lets an immediate result be caught.
    opener.formCell.startAttachmentPicker(action);
    action.launch(AttachmentFormCell.requestCode);
  }
}
