/*
 * Tests the drawing view by itself under a plain Application, so SACApplication's start-up never
 * runs. The view is laid out at 100 by 100 and fed touch events straight to onTouchEvent. It is
 * then rendered into a fresh bitmap so single pixels can be read.
 */
package com.sap.sac.annotation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class SimpleDrawingViewTest {

    /**
     * A horizontal stroke from x 10 to x 90 at height y.
     */
    private fun stroke(view: View, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90f, y, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90f, y, 0))
    }

    /**
     * The bitmap starts fully transparent, so any colour read back comes from the view's own
     * drawing.
     */
    private fun pixel(view: View, x: Int, y: Int): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    @Test
    fun thePencilDrawsInItsColourAndTheEraserClears() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val view = SimpleDrawingView(activity, Robolectric.buildAttributeSet().build())
        // Without a layout the view has width and height 0, and Bitmap.createBitmap would throw on
        // a zero size.
        view.layout(0, 0, 100, 100)

        view.pencilColor = Color.RED
        view.mode = Mode.PENCIL
        view.strokeWidth = 10f
        stroke(view, 50f)
        // (50, 50) lies on the line from 10 to 90 at y 50, and the 10-pixel width covers y 45 to
        // 55.
        assertEquals(Color.RED, pixel(view, 50, 50))

        view.mode = Mode.ERASER
        // The 25-pixel eraser covers the whole 10-pixel red line. TRANSPARENT is 0, so the pixel
        // ends up cleared rather than painted over.
        view.strokeWidth = 25f
        stroke(view, 50f)
        assertEquals(Color.TRANSPARENT, pixel(view, 50, 50))
    }
}
