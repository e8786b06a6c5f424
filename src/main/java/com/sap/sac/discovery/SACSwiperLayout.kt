/*
 * Swipe-to-reveal row: a FrameLayout whose second child, the surface, slides left by the width of
 * its first child, the bottom view, to uncover it. Touch events pass through onInterceptTouchEvent
 * and onTouchEvent, which call handleDrag to decide when a mostly horizontal move past the touch
 * slop becomes a drag, and then feed events to a ViewDragHelper built with SurfaceDragCallback.
 * computeScroll advances the slides that open and close start. Status is worked out from the
 * surface's position on each read, against maxDragDistance, which only a layout pass sets. Clicks
 * on the surface and on the bottom view's children go through a per-id debounce before reaching
 * ChildViewClickListener.
 */
package com.sap.sac.discovery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import kotlin.math.atan

class SACSwiperLayout
@JvmOverloads
/**
 * 1. Two children are required
 * 2. First child presents bottom view
 * 3. Second child is surface view, which is draggable
 */
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0) {
    // Not stored anywhere: openStatus derives it from the surface position, and Middle covers any
    // position other than the two rest positions, such as during a drag or a slide.
    enum class Status {
        Middle,
        Open,
        Close
    }

    // onDragStart is called from onInterceptTouchEvent on every event while dragging or in Middle,
    // so it can fire many times in one gesture; onClosed fires on each closeAndNotify call that
    // finds the surface closed.
    interface SwipeStateListener {
        fun onDragStart()
        fun onClosed()
    }

    interface ChildViewClickListener {
        fun onChildRelease(view: View)
        fun onChildClick(view: View)
        fun onChildLongClick(view: View): Boolean

        // The click handler's names for the same dispatch: the surface and the bottom view are
        // clicks; any other child reports no consumption.
        fun onSurfaceSwiped(view: View) = onChildClick(view)
        fun onBottomSwiped(view: View) = onChildClick(view)
        fun onSwipeConsumed(view: View): Boolean {
            onChildClick(view)
            return false
        }
    }

    private var swipeStateListener: SwipeStateListener? = null
    var childViewClickListener: ChildViewClickListener? = null
    // Stays 0 until layoutChildren sets it to the bottom view's measured width; both the open
    // rectangle and the Open status depend on it.
    var maxDragDistance = DEFAULT_VALUE
    var dragging = false
    // Raw screen coordinates of the last ACTION_DOWN, so the gesture is measured from its start
    // and is not shifted by the surface moving under the finger.
    private var downX = -1f
    private var downY = -1f
    // Minimum horizontal travel, in pixels, before handleDrag will start a drag.
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    // Per view id, the time of the last click that passed the debounce; ignored clicks do not
    // update it.
    private val lastClickTimes = HashMap<Int, Long>()
    private var swipeEnabled = true

    /** Per child id, how long (ms) the child stays unclickable after a click. */
    val pendingDurations = HashMap<Int, Long>()

    /** The click listener under the name the click handler reads. */
    val listener: ChildViewClickListener?
        get() = childViewClickListener

    /** A restore can only be posted while the layout is attached (has a handler). */
    val shouldRestore: Boolean
        get() = handler != null

    /** Width of the bottom view, the distance the surface opens by. */
    val bottomWidth: Int
        get() = bottomView.measuredWidth

    // Both touch handlers forward events to this helper; open and close use its smoothSlideViewTo,
    // and computeScroll keeps the slide running.
    val dragHelper: ViewDragHelper = ViewDragHelper.create(this, SurfaceDragCallback(this))

    // Physical status
    private val openStatus: Status
        get() {
            val surface = surfaceView
            val left = surface.left
            val top = surface.top
            // Example: paddingLeft 0, paddingTop 0, bottom width 120: left 0 is Close, left -120
            // is Open, left -40 is Middle.
            if (left == paddingLeft && top == paddingTop) return Status.Close
            else if (left == paddingLeft - maxDragDistance || left == paddingLeft + maxDragDistance
                     || top == paddingTop - maxDragDistance || top == paddingTop + maxDragDistance) {
                return Status.Open
            }
            return Status.Middle
        }

    // Logic status
    val status: Status
        get() = openStatus

    // Need to guarantee bottom view + surface view are correctly laid out
    fun layoutChildren() {
        val bottom = bottomView
        // The surface opens exactly as far as the bottom view is wide.
        maxDragDistance = bottom.measuredWidth
        val srect = computeSurfaceRect(open = false)
        val surface = surfaceView
        // Each layout pass places the surface at its closed position, whatever position a drag had
        // left it in.
        surface.layout(srect.left, srect.top, srect.right, srect.bottom)
        bringChildToFront(surface)
        // Example: layout width 400, no padding, bottom width 120: surface 0..400, bottom
        // 280..400, uncovered once the surface reaches -120..280.
        val brect = Rect(
            srect.right - maxDragDistance, srect.top, srect.right, srect.bottom)
        bottomView.layout(brect.left, brect.top, brect.right, brect.bottom)
        updateBottomVisibility()
    }

    fun computeSurfaceRect(open: Boolean): Rect {
        // Opening shifts the rectangle left by maxDragDistance; top and size are unchanged.
        val left = if (open) paddingLeft - maxDragDistance else paddingLeft
        val top = paddingTop
        return Rect(left, top, left + measuredWidth, top + measuredHeight)
    }

    override fun computeScroll() {
        // Advances a slide begun by smoothSlideViewTo and requests the next frame until the helper
        // reports it finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun updateBottomVisibility() {
        // The bottom view is hidden only while fully closed and shown as soon as the surface
        // leaves that position.
        if (status == Status.Close) {
            if (bottomView.visibility != View.INVISIBLE) {
                bottomView.visibility = View.INVISIBLE
            }
        } else if (bottomView.visibility != View.VISIBLE) {
            bottomView.visibility = View.VISIBLE
        }
    }

    val bottomView: View
        get() = if (childCount == 2) getChildAt(0)
            else throw IllegalStateException("SwiperLayout needs exactly two child views")

    val surfaceView: View
        get() = if (childCount == 2) getChildAt(childCount - 1)
            else throw IllegalStateException("SwiperLayout needs exactly two child views")

    fun closeAndNotify() {
        updateBottomVisibility()
        // Visibility is updated first so the listener sees the bottom view already hidden.
        if (status == Status.Close) {
            swipeStateListener?.onClosed()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // The down position is kept so handleDrag can later measure travel from it.
        if (action == MotionEvent.ACTION_DOWN) {
            dragHelper.processTouchEvent(event)
            downX = event.rawX
            downY = event.rawY
        }
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                handleDrag(event)
                // Events reach the drag helper only once a drag qualifies; the parent is then told
                // not to intercept, so an enclosing scrolling list cannot take the gesture over.
                if (dragging) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    dragHelper.processTouchEvent(event)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                dragHelper.processTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                dragHelper.processTouchEvent(event)

            }
            else -> {
                dragHelper.processTouchEvent(event)
            }
        }

        val superTouchResult = super.onTouchEvent(event)
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view.
        return superTouchResult || dragging || action == MotionEvent.ACTION_DOWN
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (dragging || (status == Status.Middle)) {
            swipeStateListener?.onDragStart()
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragHelper.processTouchEvent(event)

                dragging = false
                downX = event.rawX
                downY = event.rawY
                // Touching the surface while it is mid-slide counts as a drag at once, so the user
                // can catch it.
                dragging = (status == Status.Middle)
            }

            MotionEvent.ACTION_MOVE -> {
                val preInterceptState = dragging
                handleDrag(event)
                if (dragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // On the move that first starts a drag, the child still receives the event;
                // interception begins with the next event, which sends the child a cancel.
                if (!preInterceptState && dragging) {
                    return false
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                dragHelper.processTouchEvent(event)
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
                dragHelper.processTouchEvent(event)
            }

            else -> {
                dragHelper.processTouchEvent(event)
            }
        }
        // Events are taken from the children only while a drag is active.
        return if (dragging) true
        else false
    }

    fun handleDrag(event: MotionEvent) {
        // Disabling swipe only stops handleDrag from starting a drag; a down on a surface in
        // Middle still sets dragging in onInterceptTouchEvent.
        if (!swipeEnabled) { return }
        if (dragging) { return }
        if (status == Status.Middle) { // Already dragging by physical senser
            dragging = true
            return
        }

        val downDiffX = event.rawX - downX
        val downDiffY = event.rawY - downY
        // Angle of the gesture from horizontal: dx 40, dy 10 gives tan 0.25, about 14 degrees,
        // which is within 30; dx 20, dy 20 gives 45 degrees, which is rejected.
        val deltaTanValue = Math.abs(downDiffY / downDiffX)
        val deltaDegreeValue = Math.toDegrees(atan(deltaTanValue.toDouble())).toFloat()
        if (status == Status.Close) {
            // Before an opening drag starts, the layout is run again so maxDragDistance and the
            // bottom view's position match the current sizes.
            layoutChildren()
        }
        // A closed surface needs a leftward move past the slop to open; any other state needs a
        // rightward move past the slop to close.
        if ( ((status != Status.Close) && (downDiffX > touchSlop)) ||
             (status == Status.Close) && (downDiffX < -touchSlop) ) {
            dragging = (deltaDegreeValue <= 30f)
        }
    }

    private fun handleClick(child: View) {
        childViewClickListener?.onChildRelease(child)
        val now = System.currentTimeMillis()
        val childId = child.id

        var clickInterval = lastClickTimes[childId]
        if (clickInterval == null) {
            clickInterval = 0L
        }

        // A 300 ms window per id: accepted clicks at 1000 and 1400 ms, with one at 1200 ms ignored
        // because only 200 ms followed the last accepted click.
        if ((now - clickInterval) > 300L) {
            // Single click
            val duration = pendingDurations[childId] ?: 0L
            // With a duration set for this id, the child stays unclickable until restore runs
            // after that many milliseconds.
            if (duration != 0L) {
                child.isClickable = false
            }
            childViewClickListener?.onChildClick(child)
            lastClickTimes[childId] = now
            // handler is non-null only while the layout is attached to a window.
            if (duration != 0L && shouldRestore) {
                handler.postDelayed({ restore(false, child) }, duration)
            }
            return
        }
        // Double click
    }

    private val clickListener = View.OnClickListener {
        // Clicks arriving while the surface sits between open and closed are dropped, so releasing
        // a drag does not count as a click.
        if (this.status != Status.Middle) {
            handleClick(it as View)
        }
    }


    private val longClickListener = View.OnLongClickListener {
        // Returns false, not consuming the long click, when the surface is in Middle or no
        // listener is set.
        this.status != Status.Middle && (childViewClickListener?.onChildLongClick(it) ?: false)
    }

    /** Makes the child clickable again once its debounce interval is over. */
    fun restore(consumed: Boolean, view: View) {
        view.isClickable = true
    }

    fun setChildViewClickDebounceInterval(viewId: Int, ms: Long) {
        // Example: 500 makes that child unclickable for 500 ms after each click that handleClick
        // accepts.
        pendingDurations[viewId] = ms
    }

    /** Called by the drag callback on every move of a child: keeps the bottom view and listener in step. */
    fun dispatchPositionChanged() {
        closeAndNotify()
    }

    @JvmOverloads
    fun close(animated: Boolean = true, notifyClosed: Boolean = true) {
        // Closing with animation is the default; pass animated = false to snap the surface closed
        // without a slide.
        updateSurface(this, instantly = !animated, notifyClosed = notifyClosed)
    }

    fun open() {
        openSurface(this)
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setSwipeStateChangeListener(listener: SwipeStateListener) {
        swipeStateListener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Lays out only the two children by their own rules; FrameLayout's child layout is not
        // used.
        layoutChildren()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        surfaceView.setOnClickListener(clickListener)
        surfaceView.setOnLongClickListener(longClickListener)
        // With a ViewGroup bottom view, each direct child gets the listeners, not the group, so
        // each action button reports itself as the clicked view.
        if (bottomView is ViewGroup) {
            val bottomLayout = bottomView as ViewGroup
            val childViewCount = bottomLayout.childCount
            for (i in 0 until childViewCount) {
                val child = bottomLayout.getChildAt(i)
                child.setOnClickListener(clickListener)
                child.setOnLongClickListener(longClickListener)
            }
        } else {
            bottomView.setOnClickListener(clickListener)
            bottomView.setOnLongClickListener(longClickListener)
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        fun openSurface(swipeLayout: SACSwiperLayout) {
            val srect = swipeLayout.computeSurfaceRect(open = true)
            val surface = swipeLayout.surfaceView
            // Only starts the slide; invalidate leads to computeScroll, which moves the surface
            // frame by frame.
            swipeLayout.dragHelper.smoothSlideViewTo(surface, srect.left, srect.top)
            swipeLayout.invalidate()
        }

        fun updateSurface(swipeLayout: SACSwiperLayout, instantly: Boolean = false, notifyClosed: Boolean = true) {
            // Places the surface directly at the closed rectangle, then either notifies the closed
            // listener or only updates the bottom view's visibility.
            if (instantly) {
                val rect = swipeLayout.computeSurfaceRect(open = false)
                val surface = swipeLayout.surfaceView
                surface.layout(rect.left, rect.top, rect.right, rect.bottom)
                if (notifyClosed) {
                    swipeLayout.closeAndNotify()
                } else {
                    swipeLayout.updateBottomVisibility()
                }
            }else {
                val surface = swipeLayout.surfaceView
                // Slides toward the padding origin, the same position computeSurfaceRect(open =
                // false) gives.
                swipeLayout.dragHelper.smoothSlideViewTo(surface, swipeLayout.paddingLeft, swipeLayout
                                                                                                             .paddingTop)
            }
            swipeLayout.invalidate()
        }
    }
}
