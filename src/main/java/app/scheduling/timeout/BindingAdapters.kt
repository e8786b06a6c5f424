/*
 * Data binding adapters set text colors, edit text tints and visibility from a Boolean or a
 * ViewState, and plain helpers handle text selection and enabled state. The JvmName gives Java and
 * generated binding code a class named BindingAdapters on which to call these static functions.
 */
@file:JvmName("BindingAdapters")

package app.scheduling.timeout

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.sap.sac.utils.ViewState
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Dark mode and light mode each take one fixed color resource, and ViewState below reuses these
 * same two ids for ERROR and IDLE.
 */
@BindingAdapter("textColorByFlag")
fun applyTextColorByFlag(textView: TextView, isDarkMode: Boolean) {
    val context: Context = textView.context
    if (isDarkMode) {
        textView.setTextColor(context.getColor(2131099838))
    } else {
        textView.setTextColor(context.getColor(2131099846))
    }
}

@BindingAdapter("textColorState")
fun applyTextColorState(textView: TextView, colorCode: ViewState?) {
    // A null state leaves the current color unchanged; ACTIVE has its own color id.
    when (colorCode) {
        ViewState.ACTIVE -> textView.setTextColor(ContextCompat.getColor(textView.context, 2131099845))
        ViewState.IDLE -> textView.setTextColor(ContextCompat.getColor(textView.context, 2131099846))
        ViewState.ERROR -> textView.setTextColor(ContextCompat.getColor(textView.context, 2131099838))
        null -> {}
    }
}

fun disableTextSelection(editText: EditText) {
    // One callback instance serves both the selection and the insertion action modes, and long
    // clicks are turned off as well.
    val callback = NoOpActionModeCallback()
    editText.customSelectionActionModeCallback = callback
    editText.customInsertionActionModeCallback = callback
    editText.setTextIsSelectable(false)
    editText.isLongClickable = false
}

@BindingAdapter("viewVisibility")
fun setVisible(view: View, showHide: Boolean) {
    // False uses GONE, so the view also gives up its layout space.
    if (!showHide) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter("editTextColor")
fun applyEditTextColor(editText: EditText, colorCode: ViewState?) {
    // Tints the background drawable rather than the text; a null state leaves the tint as it was.
    when (colorCode) {
        ViewState.ACTIVE -> DrawableCompat.setTint(editText.background, ContextCompat.getColor(editText.context, 2131099845))
        ViewState.IDLE -> DrawableCompat.setTint(editText.background, ContextCompat.getColor(editText.context, 2131099846))
        ViewState.ERROR -> DrawableCompat.setTint(editText.background, ContextCompat.getColor(editText.context, 2131099838))
        null -> {}
    }
}

fun setEnabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}

/**
 * Inverts the flag: true disables the view.
 */
fun setDisabled(view: View, disabled: Boolean) {
    view.isEnabled = !disabled
}
