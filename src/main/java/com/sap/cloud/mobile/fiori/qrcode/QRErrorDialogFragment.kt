/*
 * Shows an alert dialog whose title, message and three button labels come from resource ids. The
 * positive and negative buttons only dismiss it, and the neutral one runs the gallery listener.
 * Touching outside the dialog does not cancel it. On dismiss, the dialog is forwarded to the
 * hosting activity when that activity is a dismiss listener, and the gallery listener is dropped.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

class QRErrorDialogFragment : AppCompatDialogFragment() {

  var listener: DialogInterface.OnClickListener? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Theme id 0 lets the builder resolve the default alert dialog theme.
    val builder = AlertDialog.Builder(requireContext(), 0)
    builder.setTitle(requireContext().resources.getString(2131952334))
    builder.setMessage(requireContext().resources.getString(2131952333))
    builder.setPositiveButton(requireContext().resources.getString(2131952330)) { dialog, which -> dismissOnFirstButton(dialog, which) }
    builder.setNegativeButton(requireContext().resources.getString(2131952331)) { dialog, which -> dismissOnSecondButton(dialog, which) }
    // The listener is read here, so setGalleryListener must be called before the dialog is created
    // for the neutral button to reach it.
    builder.setNeutralButton(requireContext().resources.getString(2131952332), listener)
    return builder.create().also {
      it.setCanceledOnTouchOutside(false)
    }
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    (activity as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    // Cleared on every dismissal, so a dialog created again needs setGalleryListener to be called
    // again.
    listener = null
  }

  fun setGalleryListener(galleryListener: DialogInterface.OnClickListener) {
    listener = galleryListener
  }

  private fun dismissOnFirstButton(dialog: DialogInterface, which: Int) {
    dismiss()
  }

  private fun dismissOnSecondButton(dialog: DialogInterface, which: Int) {
    dismiss()
  }

  companion object {
    @JvmField
    val TAG = QRErrorDialogFragment::class.java.canonicalName!!
  }
}
