/*
 * Animator listener that sets the given layout to GONE once the animation ends, after the base
 * adapter's own handling.
 */
package com.sap.sac.story

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

class HideOnAnimationEndListener(private val layout: FrameLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        layout.visibility = View.GONE
    }
}
