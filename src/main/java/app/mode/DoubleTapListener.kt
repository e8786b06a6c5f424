package app.mode

import android.text.method.KeyListener
import android.view.ActionMode
import android.view.View
import com.sap.sac.annotation.AnnotationActivity
import logging.LoggerProvider

/**
 * Subclasses are cast to AnnotationActivity.TextBoxClickListener on a double tap, so any other
 * subclass throws ClassCastException there.
 */
abstract class DoubleTapListener : View.OnClickListener {
    var lastClickTime: Long = 0

    @Override
    override fun onClick(view: View) {
        val clickTime = System.currentTimeMillis()
        // A second click within 300 ms makes the text box editable again
        if (clickTime - lastClickTime < 300) {
            val listener = this as AnnotationActivity.TextBoxClickListener
            LoggerProvider.sLogger
                .logInfo("Double Taped on the Text Box", AnnotationActivity.TextBoxClickListener::class.java)
            val textBox = listener.textBox
            val activity = listener.activity
            AnnotationActivity.`addText$handleTextBoxOnTouch`(activity, textBox)
            val actionMode: ActionMode? = listener.actionModeHolder.actionMode
            actionMode?.finish()
            // The text box's tag is expected to hold the KeyListener removed earlier; restoring it
            // makes the box editable.
            textBox.keyListener = textBox.tag as KeyListener
            textBox.hint = null
            textBox.setSelection(textBox.text.length)
            activity.viewModel.toggleKeyboard()
            // Forced true after toggleKeyboard, which already sets it when it was false.
            activity.viewModel.keyboardShown = true
            // Resetting to 0 is overwritten below by clickTime, so a third quick tap still counts
            // as another double tap.
            lastClickTime = 0
        }
        lastClickTime = clickTime
    }
}
