package com.sap.sac.discovery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.story.StoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Files: from the home screen's Files tab, the listing shows the user's private folder. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class FilesJobTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    /** Signed in, on the Files tab with its list loaded. */
    private fun filesTab(): ConnectionRun {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        c.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.listingFragment
        c.waitFor("the files list") {
            (c.landing.findViewById<RecyclerView>(R.id.resourceRecyclerView)?.adapter?.itemCount ?: 0) > 1
        }
        return c
    }

    private fun ConnectionRun.fileRow(name: String): SACSwiperLayout {
        waitFor("$name in the files list") { row(R.id.resourceRecyclerView, name) != null }
        return row(R.id.resourceRecyclerView, name) as SACSwiperLayout
    }

    @Test
    fun filesTabListsThePrivateFolder() {
        val c = filesTab()
        val shown = c.run.visibleText()
        for (name in listOf("Reports", "Budget Plan")) assertTrue("$name listed:\n$shown", shown.contains(name))
        assertTrue(server.requests.any { it.contains("/epm/contentlib") })
    }

    /** Info of an analytic application (Public > Finance): its bookmarks, and one opens the app at that bookmark. */
    @Test
    fun infoListsTheBookmarksAndOneOpensTheStory() {
        val c = filesTab()
        c.fileRow("Public").surfaceView.performClick()
        c.fileRow("Finance").surfaceView.performClick()
        c.fileRow("Planning App").findViewById<View>(R.id.moreOptionsLayout).performClick()
        c.waitFor("the info screen") { c.landing is InfoScreenActivity }
        val bookmarks = c.view<RecyclerView>(R.id.itemList)
        c.waitFor("the bookmarks") { (bookmarks.adapter?.itemCount ?: 0) > 1 }
        val shown = c.run.visibleText()
        for (name in listOf("Planning App", "Plan 2025", "Rolling forecast")) assertTrue("$name shown:\n$shown", shown.contains(name))
        assertTrue(server.requests.any { it.contains("/appBookmarks") && it.contains("targetId=A_PLANNING") })

        val info = c.landing
        c.row(R.id.itemList, "Rolling forecast")!!.performClick()
        c.waitFor("the story screen", follow = false) {
            shadowOf(c.app).peekNextStartedActivity()?.component?.className == StoryActivity::class.java.name
        }
        @Suppress("DEPRECATION")
        val story = shadowOf(c.app).nextStartedActivity.extras!!.getSerializable("story_url") as SACStoryURLModel
        assertEquals("A_PLANNING", story.storyId)
        assertEquals("BM_PLAN_FORECAST", story.urlParams?.get("bookmarkId"))
        assertTrue("the info screen closes", info.isFinishing)
    }

    /** A favorite set in the Files list shows in the home screen's favorites. */
    @Test
    fun favoriteSetInFilesShowsOnHome() {
        val c = filesTab()
        c.fileRow("Budget Plan").findViewById<View>(R.id.favorite).performClick()
        c.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.homeScreen
        c.waitFor("Budget Plan among the home favorites") { c.row(R.id.favoritesList, "Budget Plan") != null }
        assertEquals(3, c.view<RecyclerView>(R.id.favoritesList).adapter!!.itemCount)
    }
}
