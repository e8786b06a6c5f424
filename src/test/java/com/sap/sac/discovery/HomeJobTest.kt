/*
 * Runs the home screen against a stub server under Robolectric. The tests check that its three
 * sections load, that a recent row opens a story, that the featured section's see-all entry lists
 * every featured story, and that a pull-to-refresh shows a favorite another client added. Each
 * test signs in through ConnectionRun and skips the passcode, then waits on the RecyclerView
 * adapters, because their data arrives asynchronously. The last test changes the server's state
 * over plain HTTP between two loads of the screen.
 */
package com.sap.sac.discovery

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.sap.sac.home.ShowAllFragment
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.story.StoryActivity
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView
import stubserver.StubServer

/** Home: signed in, the home screen shows the favorites, featured and recents the server holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class HomeJobTest {

    /**
     * Started before each test and stopped after it, so favorites changed in one test do not reach
     * another.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    @Test
    fun homeShowsFavoritesFeaturedAndRecents() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        val favorites = c.view<RecyclerView>(R.id.favoritesList)
        val featured = c.view<RecyclerView>(R.id.featuredRecyclerView)
        val recents = c.view<RecyclerView>(R.id.recentsRecyclerView)
        // Each of the three lists must be shown and hold at least two items before any text is
        // read.
        c.waitFor("the three home sections") {
            listOf(favorites, featured, recents).all { it.isShown && (it.adapter?.itemCount ?: 0) > 1 }
        }
        val shown = c.run.visibleText()
        // Favorites by name; featured and recents as the server orders them (the first rows fit the screen).
        for (name in listOf("Favorites", "Revenue Overview", "Sales Pipeline", "Featured", "Recent", "Budget Plan")) {
            assertTrue("$name on the home screen:\n$shown", shown.contains(name))
        }
        // The exact counts of the stub server's data: two favorites and three recents.
        assertEquals(2, favorites.adapter!!.itemCount)
        assertEquals(3, recents.adapter!!.itemCount)

        // A tap on a recent story opens it in the story screen.
        (recents.layoutManager!!.findViewByPosition(0) as SACSwiperLayout).surfaceView.performClick()
        // Only the started intent is inspected; peek leaves it queued so that nextStartedActivity
        // can read its extras.
        c.waitFor("the story screen", follow = false) {
            shadowOf(c.app).peekNextStartedActivity()?.component?.className == StoryActivity::class.java.name
        }
        @Suppress("DEPRECATION")
        val story = shadowOf(c.app).nextStartedActivity.extras!!.getSerializable("story_url") as SACStoryURLModel
        // The recent row at position 0 carries the story id S_BUDGET.
        assertEquals("S_BUDGET", story.storyId)
    }

    /** The featured section folds after three rows; its "see all" lists every featured story. */
    @Test
    fun seeAllListsTheWholeSection() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        val featured = c.view<RecyclerView>(R.id.featuredRecyclerView)
        // The adapter holds four items while three rows fold: position 3 is the see-all entry that
        // is clicked next.
        c.waitFor("the featured section folded behind see all") { featured.isShown && featured.adapter?.itemCount == 4 }
        featured.layoutManager!!.findViewByPosition(3)!!.performClick()
        // ShowAllFragment is a child of a top-level fragment, so the child managers are searched;
        // its list must also hold four items with Revenue Overview laid out.
        c.waitFor("the see-all list") {
            (c.landing as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .flatMap { it.childFragmentManager.fragments }.any { it is ShowAllFragment && it.isResumed } &&
                (c.landing.findViewById<RecyclerView>(R.id.resourceRecyclerView)?.adapter?.itemCount ?: 0) == 4 &&
                c.row(R.id.resourceRecyclerView, "Revenue Overview") != null
        }
        val shown = c.run.visibleText()
        // Every featured story is listed, one more than the three rows the home screen showed.
        for (name in listOf("Revenue Overview", "Cash Flow", "Retail Sample", "HR Sample")) {
            assertTrue("$name in see all:\n$shown", shown.contains(name))
        }
    }

    /** Another client favorites a third story; a pull down on home shows it among the favorites. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pullShowsAFavoriteAddedElsewhere() {
        // The screen's frames are drawn as on a device: the pulled spinner settles in a drawn
        // frame, and the refresh layout then calls its refresh listener.
        ShadowView.setUseRealDrawTraversals(true)
        // The finally block turns real draw traversals off again, so this global shadow setting
        // does not carry into later tests.
        try {
            val c = ConnectionRun(server)
            c.addServerAndSignIn()
            c.skipPasscodeToHome()
            val favorites = c.view<RecyclerView>(R.id.favoritesList)
            c.waitFor("the two favorites") { favorites.isShown && favorites.adapter?.itemCount == 2 }

            // Another client signs in and favorites Cash Flow through the server's content library.
            val client = OkHttpClient()
            // server.url already ends with a slash, so the path is joined without one.
            val base = "${server.url}sap/fpa/services/rest/epm/"
            val logon = Request.Builder().url("${base}session?action=logon")
                .header("Authorization", Credentials.basic(server.userName, server.password)).build()
            // Only the cookie's name=value part, before the first semicolon, is sent back; its
            // attributes are dropped.
            val cookie = client.newCall(logon).execute().use { it.header("Set-Cookie")!!.substringBefore(';') }
            // Marks S_CASHFLOW a favorite, which makes it the third favorite next to the two that
            // home already shows.
            val setFav = """{"action":"setFav","data":{"resourceIds":["S_CASHFLOW"],"isFav":true}}"""
            client.newCall(Request.Builder().url("${base}contentlib?tenant=${server.tenantId}").header("Cookie", cookie)
                .post(setFav.toRequestBody("application/json".toMediaType())).build()).execute().use { assertTrue(it.isSuccessful) }

            // The user pulls home down: a drag from the top, past the refresh distance.
            val refresh = c.view<SwipeRefreshLayout>(R.id.refreshLayout)
            // The drag runs down the horizontal middle: down at y=100, ten moves of 60 px each 20
            // ms apart, ending at y=700, and up at 220 ms.
            val x = refresh.width / 2f
            val t = SystemClock.uptimeMillis()
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
            for (step in 1..10) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, 100f + step * 60, 0))
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 700f, 0))
            // After the refresh there are three favorites, with Cash Flow among them.
            c.waitFor("the reloaded favorites on home") {
                favorites.isShown && favorites.adapter?.itemCount == 3 && c.row(R.id.favoritesList, "Cash Flow") != null
            }
        } finally {
            ShadowView.setUseRealDrawTraversals(false)
        }
    }
}
