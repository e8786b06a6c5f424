/*
 * Records finger strokes into an off-screen bitmap and paints that bitmap, plus a cursor image at
 * the last touch point, onto the view. onSizeChanged must run before any touch or draw, because it
 * creates the bitmap and canvas that onTouchEvent paints into and onDraw copies out. Every stroke
 * and dot shares the single drawPaint: applyMode sets its transfer mode and color, and
 * onTouchEvent also resets its color on each event. TEXT mode leaves touches unhandled.
 */
package com.sap.sac.annotation

import com.sap.epm.fpa.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources as DrawableResolver

private const val STROKE_WIDTH = 5f

class SimpleDrawingView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Assigned only in onSizeChanged, so a draw or touch before the first layout would read it
     * uninitialized.
     */
    private lateinit var mBitmap: Bitmap
    private lateinit var mCanvas: Canvas
    private val bitmapPaint = Paint(Paint.DITHER_FLAG)
    private val path = Path()
    private val drawPaint = Paint()
    /**
     * Each assignment runs applyMode, so the paint follows the mode even when the same value is
     * set again.
     */
    var mode = Mode.PENCIL
        set(value) {
            field = value
            applyMode(value)
        }
    var pencilColor: Int = 0
        set(color) {
            // Picking a color returns to the pencil; the new color is set after the mode,
            // replacing the old pencil color that the pencil branch assigns.
            mode = Mode.PENCIL
            field = color
            drawPaint.color = color
        }
    private val cursorDrawable = DrawableResolver.getDrawable(context, R.drawable.ic_cursor)
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var showCursor: Boolean = false
    /**
     * Set when a finger lifts; later MOVE events are ignored until the next ACTION_DOWN starts a
     * fresh path.
     */
    private var pointerLifted: Boolean = false

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        drawPaint.color = Color.BLACK
        drawPaint.isAntiAlias = true
        drawPaint.strokeWidth = STROKE_WIDTH
        drawPaint.style = Paint.Style.STROKE
        drawPaint.strokeJoin = Paint.Join.ROUND
        drawPaint.strokeCap = Paint.Cap.ROUND
        cursorDrawable?.setBounds(
            0,
            0,
            cursorDrawable.intrinsicWidth,
            cursorDrawable.intrinsicHeight
        )
        // Runs applyMode so the paint gets the SRC transfer mode and the current pencil color.
        mode = Mode.PENCIL
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(mBitmap, 0f, 0f, bitmapPaint)
        if (showCursor) {
            canvas.save()
            cursorDrawable?.let {
                // Centers the cursor on the last point, e.g. a 48-pixel-wide drawable at lastX 100
                // gives a left edge of 100 - 24 = 76.
                canvas.translate(
                    lastX - it.intrinsicWidth / 2,
                    lastY - it.intrinsicHeight / 2
                )
            } ?: canvas.translate(lastX - 44, lastY - 44)
            cursorDrawable?.draw(canvas)
            canvas.restore()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // A new blank bitmap on every size change, so anything drawn at the old size is dropped.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(mBitmap)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // return immediately if text mode
        if (mode == Mode.TEXT) {
            return false
        }
        //get user input
        val x: Float = event.x
        val y: Float = event.y
        // Under the SRC transfer mode a transparent color overwrites pixels with transparency, so
        // multi-finger strokes erase.
        if (event.pointerCount > 1) {
            // erase mode if more than one Finger touches screen
            drawPaint.color = Color.TRANSPARENT
        } else {
            // use pencil color
            drawPaint.color = pencilColor
        }
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                // draw new path
                pointerLifted = false
                // Starts a new contour; the path was reset at the previous lift.
                path.moveTo(x, y)
                lastX = x
                lastY = y
                showCursor = true
            }
            event.action == MotionEvent.ACTION_MOVE -> {
                // draw path segment
                if (pointerLifted) {
                    return true
                }
                path.lineTo(x, y)
                // Redraws the whole path so far onto the bitmap on every move, not just the newest
                // segment.
                mCanvas.drawPath(path, drawPaint)
                showCursor = true
                lastX = x
                lastY = y
            }
            // Only reached for actions other than down and move; the position check also draws a
            // dot for such an event, other than a further finger down, at the last point.
            event.action == MotionEvent.ACTION_UP ||
                (event.actionMasked != MotionEvent.ACTION_POINTER_DOWN && lastX == x && lastY == y) -> {
                // on pointer up or when the pointer has not moved - draw point
                pointerLifted = true
                // A filled circle whose diameter equals the stroke width, e.g. width 5 gives
                // radius 2.5; the style is then set back to STROKE for the next path.
                drawPaint.style = Paint.Style.FILL
                mCanvas.drawCircle(x, y, drawPaint.strokeWidth / 2, drawPaint)
                drawPaint.style = Paint.Style.STROKE
                mCanvas.save()
                // Clears the path so the next ACTION_DOWN does not join onto this stroke.
                path.reset()
                showCursor = false
            }
            // Stops further path growth without drawing a dot.
            event.action == MotionEvent.ACTION_POINTER_UP -> {
                pointerLifted = true
                showCursor = false
            }
            else -> {
                showCursor = false
                // Leaves the event unconsumed and skips the redraw.
                return false
            }
        }
        // Schedules onDraw to show the updated bitmap and cursor.
        postInvalidate()
        return true

    }

    private fun applyMode(mode: Mode) {
        when (mode) {
            Mode.ERASER -> {
                // clear drawn pixels
                drawPaint.color = Color.TRANSPARENT
                // CLEAR wipes the pixels under the stroke whatever the paint color.
                drawPaint.xfermode =
                    PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            else -> {
                // draw with the pencil color
                drawPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                drawPaint.color = pencilColor
            }
        }
    }

    /**
     * Stored only in drawPaint, so it sets both later stroke widths and the dot radius.
     */
    var strokeWidth: Float
        get() = drawPaint.strokeWidth
        set(value) {
            drawPaint.strokeWidth = value
        }
}
