package app.mode

import android.view.View

/**
 * Runs the subclass's [behavior] on a double tap (a second click within 300 ms).
 */
abstract class DoubleTapListener : View.OnClickListener {
    var lastClickTime: Long = 0

    @Override
    override fun onClick(view: View) {
        val clickTime = System.currentTimeMillis()
        // A second click within 300 ms makes the text box editable again
        if (clickTime - lastClickTime < 300) {
            behavior()
            // Resetting to 0 is overwritten below by clickTime, so a third quick tap still counts
            // as another double tap.
            lastClickTime = 0
        }
        lastClickTime = clickTime
    }

    abstract fun behavior()
}
