/*
 * Draws a divider drawable under each visible RecyclerView item except the last, and reserves
 * space for it through item offsets. When the drawable is null, no space is reserved and nothing
 * is drawn.
 */
package com.sap.sac.discovery

import com.sap.epm.fpa.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

internal class BottomDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    @SuppressLint("UseCompatLoadingForDrawables")
    private val divider: Drawable? = context.getDrawable(R.drawable.divider)
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item, including the last, gets bottom space equal to the divider's intrinsic
        // height, so onDraw paints into that gap.
        divider?.let { outRect.set(0, 0, 0, it.intrinsicHeight) } ?: outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val width = parent.width

        // The last child gets no divider
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)

            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider attached to an item while it animates.
            val bottom: Int = bounds.bottom + child.translationY.roundToInt()
            val top: Int = bottom - (divider?.intrinsicHeight ?: 0)
            // The divider spans the parent's full width and ignores its padding.
            divider?.setBounds(0, top, width, bottom)
            divider?.draw(c)
        }
        c.restore()
    }
}
