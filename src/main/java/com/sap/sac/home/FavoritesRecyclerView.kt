/*
 * Claims horizontal drags from its parent. It remembers the raw touch position on ACTION_DOWN and,
 * on each later intercepted event, measures the drag angle from horizontal against that point.
 */
package com.sap.sac.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.atan

class FavoritesRecyclerView(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet) {
    var lastTouchX = -1.0f
    var lastTouchY = -1.0f
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = e.rawX
            lastTouchY = e.rawY
        } else {
            val offsetX = e.rawX - lastTouchX
            val offsetY = e.rawY - lastTouchY
            // Example: offsetX 30 and offsetY 10 give atan(1/3), about 18 degrees. An offsetX of 0
            // makes the ratio infinite (90 degrees) or NaN, and neither passes the check below.
            val angle = Math.toDegrees(atan(abs(offsetY / offsetX).toDouble())).toFloat()
            val slop = touchSlop

            // Keep mostly horizontal drags beyond the touch slop away from the parent.
            if (angle < 60.0f && (offsetX > slop || offsetX < -slop)) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
