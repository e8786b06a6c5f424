package com.sap.sac.discovery

import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Home: signed in, the home screen shows the favorites, featured and recents the server holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class HomeJobTest {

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
        c.waitFor("the three home sections") {
            listOf(favorites, featured, recents).all { it.isShown && (it.adapter?.itemCount ?: 0) > 1 }
        }
        val shown = c.run.visibleText()
        // Favorites by name; featured and recents as the server orders them (the first rows fit the screen).
        for (name in listOf("Favorites", "Revenue Overview", "Sales Pipeline", "Featured", "Recent", "Budget Plan")) {
            assertTrue("$name on the home screen:\n$shown", shown.contains(name))
        }
        assertEquals(2, favorites.adapter!!.itemCount)
        assertEquals(3, recents.adapter!!.itemCount)

        // A tap on a recent story opens it in the story screen.
        (recents.layoutManager!!.findViewByPosition(0) as SACSwiperLayout).surfaceView.performClick()
        c.waitFor("the story screen", follow = false) {
            shadowOf(c.app).peekNextStartedActivity()?.component?.className == StoryActivity::class.java.name
        }
        @Suppress("DEPRECATION")
        val story = shadowOf(c.app).nextStartedActivity.extras!!.getSerializable("story_url") as SACStoryURLModel
        assertEquals("S_BUDGET", story.storyId)
    }

    /** The featured section folds after three rows; its "see all" lists every featured story. */
    @Test
    fun seeAllListsTheWholeSection() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        val featured = c.view<RecyclerView>(R.id.featuredRecyclerView)
        c.waitFor("the featured section folded behind see all") { featured.isShown && featured.adapter?.itemCount == 4 }
        featured.layoutManager!!.findViewByPosition(3)!!.performClick()
        c.waitFor("the see-all list") {
            (c.landing as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .flatMap { it.childFragmentManager.fragments }.any { it is ShowAllFragment && it.isResumed } &&
                (c.landing.findViewById<RecyclerView>(R.id.resourceRecyclerView)?.adapter?.itemCount ?: 0) == 4 &&
                c.row(R.id.resourceRecyclerView, "Revenue Overview") != null
        }
        val shown = c.run.visibleText()
        for (name in listOf("Revenue Overview", "Cash Flow", "Retail Sample", "HR Sample")) {
            assertTrue("$name in see all:\n$shown", shown.contains(name))
        }
    }
}
