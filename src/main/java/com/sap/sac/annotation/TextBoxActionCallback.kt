/*
 * Drives the floating toolbar of one text box. onCreateActionMode stores the running mode in
 * actionMode, which the activity and TextClickListener finish, and onDestroyActionMode clears it.
 * Edit restores the key listener parked in the box's tag and focuses the box with the cursor at
 * the end; delete hides currentEditText and closes the palette.
 */
package com.sap.sac.annotation

import android.text.method.KeyListener
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.sap.epm.fpa.R
import logging.LoggerProvider

class TextBoxActionCallback(private val activity: AnnotationActivity,
                            private val text : EditText) : ActionMode.Callback {
    var actionMode: ActionMode? = null

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?)  : Boolean {
        actionMode = mode
        // Falls back to the activity's inflater when no mode is passed.
        val mid = mode?.menuInflater?: activity.menuInflater
        mid.inflate(R.menu.textbox, menu)
        return true
    }

    // region menu callbacks
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.type = ActionMode.TYPE_FLOATING
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_edit -> {
                actionMode?.finish()
                activity.viewModel.hideKeyboard(activity.currentFocus)
                activity.viewModel.toggleKeyboard()
                activity.viewModel.keyboardShown = true
                text.isFocusableInTouchMode = true
                text.requestFocus()
                activity.currentEditText = text
                if (text.text.isNullOrBlank()) {
                    text.hint = null
                }
                // text.tag must hold the KeyListener stashed by addText, or this cast throws.
                activity.currentEditText.keyListener = text.tag as KeyListener
                // Moving the selection to the text's length puts the cursor after the last
                // character.
                if (text.text?.isNotEmpty() == true && text.text != null) {
                    text.setSelection(text.text.length)
                }
                LoggerProvider.sLogger.logInfo("User started editing the Text Box",TextBoxActionCallback::class.java)
                return true
            }

            R.id.action_delete_text -> {
                activity.viewModel.hideKeyboard(activity.currentFocus)
                activity.currentEditText.requestFocus()
                // The box is only hidden, not removed; it stays in the container but is skipped
                // when the container is drawn for sharing.
                activity.currentEditText.visibility = View.GONE
                activity.binding.colorPalette.btnClosePalette.performClick()
                actionMode?.finish()

                LoggerProvider.sLogger.logInfo("User has deleted the Text Box",TextBoxActionCallback::class.java)
                return true
            }

            else -> {
                // Any other item closes the toolbar and reports itself as not handled.
                actionMode?.finish()
                return false
            }
        }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // A null value tells TextClickListener that no toolbar is open.
        actionMode = null
    }
    // endregion
}
