/*
 * behavior() is invoked by the DoubleTapListener base and acts only in TEXT mode when this
 * callback has no floating toolbar open. It opens one and finishes it at once, then puts the box
 * into editing with the same steps as the edit menu item: keyboard, focus, restored key listener
 * and cursor at the end.
 */
package com.sap.sac.annotation

import android.text.method.KeyListener
import android.view.ActionMode
import android.widget.EditText
import app.mode.DoubleTapListener
import logging.LoggerProvider

class TextClickListener (
    val text: EditText,
    val activity: AnnotationActivity,
    val callback: TextBoxActionCallback): DoubleTapListener() {

    override fun behavior() {
        // only in text mode
        if (activity.viewModel.currentMode !== Mode.TEXT) {
            return
        }
        if (callback.actionMode?.type == ActionMode.TYPE_FLOATING) {
            return
        }

        // startActionMode fills callback.actionMode, so the check below finishes the toolbar just
        // opened.
        activity.currentEditText.startActionMode(callback, ActionMode.TYPE_FLOATING)

        if (callback.actionMode?.type == ActionMode.TYPE_FLOATING) {
            callback.actionMode?.finish()
        }

        activity.viewModel.hideKeyboard(activity.currentFocus)
        activity.viewModel.toggleKeyboard()
        activity.viewModel.keyboardShown = true

        text.isFocusableInTouchMode = true
        text.requestFocus()
        activity.currentEditText = text
        if (text.text.isNullOrBlank()) {
            text.hint = null
        }
        // Casts the tag parked by addText; this throws if the tag holds anything else.
        activity.currentEditText.keyListener = text.tag as KeyListener
        if (text.text?.isNotEmpty() == true && text.text != null) {
            text.setSelection(text.text.length)
        }
        LoggerProvider.sLogger.logInfo("User started editing the Text Box",TextBoxActionCallback::class.java)
    }
}
