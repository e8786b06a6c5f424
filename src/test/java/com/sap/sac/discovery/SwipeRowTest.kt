/*
 * Inflates one resource_item row into a bare AppCompatActivity and drives it through opening, a
 * debounced child click and closing. Along the way it checks the row's status, geometry and
 * listener calls. The main looper is idled by hand, so that layout and the delayed re-enabling of
 * the action happen only when the test advances time.
 */
package com.sap.sac.discovery

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.sap.epm.fpa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A resource row (resource_item, a SACSwiperLayout): it opens by the bottom view's width, a click
 * on its favourite action reaches the row's listener and keeps the action unclickable for the
 * row's debounce interval, and closing reports the close.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h740dp-port-xhdpi")
class SwipeRowTest {

    @Test
    fun rowOpensDebouncesItsActionAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // Inflated with attachToRoot false and added afterwards, so the returned view is the row
        // itself and can be cast.
        val row = LayoutInflater.from(activity).inflate(R.layout.resource_item, parent, false) as SACSwiperLayout
        parent.addView(row)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the pending layout, so bottomWidth is measured before it is asserted.
        looper.idle()

        val clicked = mutableListOf<Int>()
        var closed = 0
        row.childViewClickListener = object : SACSwiperLayout.ChildViewClickListener {
            override fun onChildRelease(view: View) {}
            override fun onChildClick(view: View) { clicked += view.id }
            override fun onChildLongClick(view: View) = false
        }
        row.setSwipeStateChangeListener(object : SACSwiperLayout.SwipeStateListener {
            override fun onDragStart() {}
            override fun onClosed() { closed++ }
        })
        // The interval is set for the favorite action only; the looper wait below uses the same
        // 900 ms.
        row.setChildViewClickDebounceInterval(R.id.favorite, 900L)
        assertEquals(SACSwiperLayout.Status.Close, row.status)
        assertTrue(row.bottomWidth > 0)

        row.open()
        // Robolectric draws no frames, so each frame's computeScroll (which settles the drag) is run here.
        repeat(100) {
            // At most 100 frames of 16 ms, about 1.6 s of looper time; once the row is Open, the
            // rest of the loop does nothing.
            if (row.status != SACSwiperLayout.Status.Open) {
                looper.idleFor(Duration.ofMillis(16))
                row.computeScroll()
            }
        }
        assertEquals(SACSwiperLayout.Status.Open, row.status)
        // When open, the surface sits the bottom view's width to the left of paddingLeft.
        assertEquals(row.paddingLeft - row.bottomWidth, row.surfaceView.left)
        assertEquals(View.VISIBLE, row.bottomView.visibility)

        val favorite = row.findViewById<View>(R.id.favorite)
        favorite.performClick()
        assertEquals(listOf(R.id.favorite), clicked)
        // Right after the click the action cannot be clicked; 900 ms of looper time later it can
        // be clicked again.
        assertFalse(favorite.isClickable)
        looper.idleFor(Duration.ofMillis(900))
        assertTrue(favorite.isClickable)

        // The asserts follow with no idling, so close(false) must change the status and visibility
        // at once.
        row.close(false)
        assertEquals(SACSwiperLayout.Status.Close, row.status)
        assertEquals(View.INVISIBLE, row.bottomView.visibility)
        // One onClosed call for the one close.
        assertEquals(1, closed)
    }
}
