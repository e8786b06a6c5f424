/*
 * Drives the swipe-to-reveal gesture of SACSwiperLayout through ViewDragHelper. On capture it
 * records whether the layout was closed. While dragging, it confines the surface view horizontally
 * and keeps the bottom view pinned while the surface moves. On release it calls open() or close()
 * based on fling velocity or slide offset.
 */
package com.sap.sac.discovery

import android.graphics.Rect
import android.view.View
import androidx.customview.widget.ViewDragHelper

class SurfaceDragCallback(private val layout: SACSwiperLayout) : ViewDragHelper.Callback() {
    /**
     * Set on each capture and read on release to choose the open threshold.
     */
    private var closedAtCapture = true

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        closedAtCapture = layout.status == SACSwiperLayout.Status.Close
        return true
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        return when {
            // With paddingLeft 0 and maxDragDistance 200, left 50 clamps to 0 and left -250 clamps
            // to -200; other children pass through unchanged.
            child !== layout.surfaceView -> left
            left > layout.paddingLeft -> layout.paddingLeft
            left < layout.paddingLeft - layout.maxDragDistance -> layout.paddingLeft - layout.maxDragDistance
            else -> left
        }
    }

    override fun getViewHorizontalDragRange(child: View): Int = layout.maxDragDistance

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        if (layout.bottomView == changedView) {
            // Keep the bottom view pinned to the right edge while the surface follows the drag
            val bottomTop = layout.paddingTop
            val bottomLeft = layout.measuredWidth - layout.bottomWidth
            val bottomViewBounds = Rect(
                bottomLeft,
                bottomTop,
                layout.bottomWidth + bottomLeft,
                layout.measuredHeight + bottomTop
            )
            layout.bottomView.layout(
                bottomViewBounds.left,
                bottomViewBounds.top,
                bottomViewBounds.right,
                bottomViewBounds.bottom
            )

            // The surface moves by the bottom view's dx but never past paddingLeft.
            val newLeft = when {
                layout.surfaceView.left + dx > layout.paddingLeft -> layout.paddingLeft
                else -> layout.surfaceView.left + dx
            }
            layout.surfaceView.layout(
                newLeft,
                top,
                newLeft + layout.measuredWidth,
                top + layout.measuredHeight
            )
        }
        layout.dispatchPositionChanged()
        layout.invalidate()
    }

    override fun onViewReleased(releasedChild: View, velocityX: Float, velocityY: Float) {
        val minVelocity = layout.dragHelper.minVelocity
        // A swipe that started closed needs less travel to open than one that started open needs to stay open
        val multiplier = when (closedAtCapture) {
            true -> 0.25F
            false -> 0.75F
        }
        when {
            // A fast rightward fling closes and a fast leftward fling opens, whatever the current
            // position.
            velocityX > minVelocity -> layout.close()
            velocityX < -minVelocity -> layout.open()
            else -> {
                val percent = calculateSlideOffset()
                when (percent) {
                    // A fully open or fully closed offset leaves the layout as it is.
                    1F, 0F -> {}
                    else ->
                        when {
                        // If the layout was closed at capture, an offset of 0.5 exceeds 0.25 and
                        // opens it; if it was open at capture, 0.5 is below 0.75 and closes it.
                        percent > multiplier -> layout.open()
                        else -> layout.close()
                            }
                }
            }
        }
        layout.invalidate()
    }

    /**
     * Gives the fraction of the bottom view's width that is uncovered: a surface left of -60 with
     * bottomWidth 120 gives 0.5.
     */
    private fun calculateSlideOffset(): Float =
        1.0f * -layout.surfaceView.left / (layout.bottomWidth)
}
