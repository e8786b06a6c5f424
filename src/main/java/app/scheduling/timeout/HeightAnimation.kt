/*
 * Animates a view's layout height between two values by rewriting layoutParams and requesting
 * layout on every frame.
 */
package app.scheduling.timeout

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class HeightAnimation(val view: View, val startHeight: Int, val endHeight: Int) :
    Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Start 100 and end 300 give a height of 300 at time 0, 200 at 0.5 and 100 at 1.
        val heightChange = (startHeight - endHeight) * interpolatedTime
        view.layoutParams.height = (endHeight + heightChange).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
