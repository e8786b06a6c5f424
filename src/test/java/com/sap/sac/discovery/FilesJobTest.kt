package com.sap.sac.discovery

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen
import com.sap.cloud.mobile.fiori.qrcode.StandInCamera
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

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

    /** The names the files list shows, top to bottom. */
    private fun ConnectionRun.fileNames(): List<String> {
        val list = landing.findViewById<RecyclerView>(R.id.resourceRecyclerView) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
            .map { (list.getChildViewHolder(it) as ResourceListAdapter.ResourceViewHolder).resourceTextView.text.toString() }
    }

    /** Taps the shown item [id] of the toolbar's menu. */
    private fun ConnectionRun.menuItem(id: Int) {
        val menu = checkNotNull(shadowOf(landing).optionsMenu) { "No menu on ${landing.javaClass.name}" }
        val item = checkNotNull(menu.findItem(id)) { "No menu item ${app.resources.getResourceName(id)}" }
        assertTrue("${item.title} shown", item.isVisible && item.isEnabled)
        menu.performIdentifierAction(id, 0)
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

    /** A favorite the server refuses stays unset: the row's star goes back. */
    @Test
    fun aRefusedFavoriteStaysUnset() {
        val c = filesTab()
        server.favoriteStatus = 500
        c.fileRow("Budget Plan").findViewById<View>(R.id.favorite).performClick()
        // past the toggle's delay, with time for the server's answer
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        val list = c.landing.findViewById<RecyclerView>(R.id.resourceRecyclerView)
        val row = list.getChildViewHolder(c.fileRow("Budget Plan")) as ResourceListAdapter.ResourceViewHolder
        assertEquals("", row.binding.secondaryText.text.toString())
    }

    /** The filter item of the Files menu opens the filter and sort screen; Descending reverses the list. */
    @Test
    fun filterScreenSortsTheListDescending() {
        val c = filesTab()
        assertEquals(listOf("Public", "Reports", "Samples", "Budget Plan"), c.fileNames())
        c.menuItem(R.id.filterActivity)
        c.waitFor("the filter screen") { c.landing is FilterActivity }
        c.view<Chip>(R.id.orderChipDescending).performClick()
        c.menuItem(R.id.apply_filter)
        // Folders stay before files, each in reverse order of name.
        c.waitFor("the files list in descending order") { c.fileNames() == listOf("Samples", "Reports", "Public", "Budget Plan") }
    }

    /** Scan in the Files menu opens the QR code reader; the QR code of a story link it reads opens the story. */
    @Test
    fun scannedStoryLinkOpensTheStory() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        StandInCamera.install()
        // The system starts ML Kit's provider with the app's process; Robolectric does not (ML Kit
        // keeps its context for the JVM, so another test may have started it).
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.sap.epm.fpa.mlkitinitprovider")
        }
        val c = filesTab()
        c.menuItem(R.id.scan_fragment)
        c.waitFor("the QR code reader") { QRCodeReaderScreen.qrCodePreview?.isShown == true }
        // A story link as the server shares it (its story ids are letters and digits).
        StandInCamera.showQrCode("${c.serverUrl}/sap/fpa/ui/tenants/${server.tenantId}/app.html#/story&/s/ABC123?mode=view")
        c.waitFor("the story screen") { c.landing is StoryActivity }
        @Suppress("DEPRECATION")
        assertEquals("ABC123", (c.landing.intent.extras?.get("story_url") as SACStoryURLModel).storyId)
    }
}
