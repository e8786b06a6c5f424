package com.sap.sac.catalog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.epm.fpa.R
import com.sap.sac.HomeActivity
import com.sap.sac.catalog.details.CatalogDetailsActivity
import com.sap.sac.catalog.details.CatalogDetailsAdapter
import com.sap.sac.catalog.filters.CatalogCheckBoxFacetsActivity
import com.sap.sac.catalog.filters.CatalogFilterActivity
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.discovery.SACSwiperLayout
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.story.StoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Catalog, from the home screen's Catalog tab against the stub server: the list of published
 * cards, the search field, the filter screen (facet values, reset, sort order) and the details
 * screen with its links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class CatalogJobTest {

    private lateinit var server: StubServer
    private lateinit var c: ConnectionRun

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    /** Signs in, opens the Catalog tab and waits for the full list of published cards. */
    private fun openCatalog() {
        c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        c.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.catalogFragment
        waitForList("the catalog list") { it.size == 4 }
    }

    private val list: RecyclerView get() = c.landing.findViewById(R.id.recyclerViewCatalogList)

    /** The card names the list shows, top to bottom. */
    private fun names(): List<String> = (0 until list.childCount)
        .map { list.getChildAt(it) }.sortedBy { it.top }
        .map { it.findViewById<TextView>(R.id.catalogNameTextView).text.toString() }

    private fun waitForList(what: String, done: (List<String>) -> Boolean) =
        c.waitFor(what) { c.landing is HomeActivity && (list.adapter?.itemCount ?: 0) == list.childCount && done(names()) }

    private inline fun <reified T : Activity> waitForScreen() = c.waitFor(T::class.java.simpleName) { c.landing is T }

    /**
     * Waits for the list to be back on top, then pauses at a user's pace: the swipe row takes a
     * second tap within 300 ms (wall clock) for a double tap.
     */
    private fun waitForListAgain() {
        c.waitFor("the list again") { c.landing is HomeActivity }
        Thread.sleep(300)
    }

    /** The catalog's filter item of the toolbar menu opens the filter screen. */
    private fun openFilter() {
        shadowOf(c.landing).clickMenuItem(R.id.action_filter)
        waitForScreen<CatalogFilterActivity>()
    }

    private fun applyFilter() {
        shadowOf(c.landing).clickMenuItem(R.id.apply_filter)
        c.waitFor("the list again") { c.landing is HomeActivity }
    }

    /** The row of [recycler] that shows [text]. */
    private fun rowWith(recycler: RecyclerView, text: String): View =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { row -> collect(row).any { it == text } }

    /** The details screen's list of links. */
    private fun links(): RecyclerView = find(c.landing.window.decorView) { it is RecyclerView && it.adapter is CatalogDetailsAdapter } as RecyclerView

    private fun find(view: View, what: (View) -> Boolean): View? = if (what(view)) view else
        (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), what) } }

    /** Taps a swipe row (a card of the list, a link of the details) on its surface. */
    private fun tap(row: View) = (row as SACSwiperLayout).surfaceView.performClick()

    private fun collect(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().trim('\u00A0'))
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun catalogTabListsTheCardsAndASearchNarrowsThem() {
        openCatalog()
        assertEquals(listOf("Revenue Overview", "Sales Pipeline", "Planning App", "Employee Handbook"), names())
        assertTrue(server.requests.any { it.contains("/vfs/v1/extended/search") })
        c.waitFor("the card's thumbnail") { server.requests.any { it.contains("/collections/IMG_REVENUE/images/thumbnail") } }

        // Typing pauses; the search runs with the typed text.
        val searchField = find(c.landing.window.decorView) { it is FioriSearchView }!!.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchField.setText("pipe")
        waitForList("the search result") { it == listOf("Sales Pipeline") }

        // Typing, then leaving for Home before the pause ends: the pending search doesn't crash.
        searchField.setText("plan")
        c.view<BottomNavigationView>(R.id.bottomNav).findViewById<View>(R.id.homeScreen).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        c.waitFor("the home screen") { c.landing.findViewById<View>(R.id.favoritesList)?.isShown == true }
    }

    @Test
    fun aFacetValueNarrowsTheListAndResetRestoresIt() {
        openCatalog()
        openFilter()
        val facets = (c.landing as CatalogFilterActivity).binding.recyclerView
        rowWith(facets, "Region").performClick()
        waitForScreen<CatalogCheckBoxFacetsActivity>()
        rowWith((c.landing as CatalogCheckBoxFacetsActivity).binding.listView, "EMEA").findViewById<View>(R.id.checkBox).performClick()
        shadowOf(c.landing).clickMenuItem(android.R.id.home)
        waitForScreen<CatalogFilterActivity>()
        assertTrue(c.run.visibleText().contains("EMEA"))
        applyFilter()
        waitForList("the EMEA cards") { it == listOf("Revenue Overview", "Employee Handbook") }

        openFilter()
        (c.landing as CatalogFilterActivity).binding.actionButton.performClick()
        applyFilter()
        waitForList("all cards again") { it.size == 4 }
    }

    @Test
    fun sortReordersTheList() {
        openCatalog()
        openFilter()
        val chips = (c.landing as CatalogFilterActivity).binding.chipGroup
        // The chips: recently added, most viewed, name ascending, name descending.
        chips.getChildAt(2).performClick()
        applyFilter()
        waitForList("the list by name") { it == listOf("Employee Handbook", "Planning App", "Revenue Overview", "Sales Pipeline") }
    }

    @Test
    fun detailsShowTheCardAndOpenItsLinks() {
        openCatalog()
        val browser = c.installBrowser()
        tap(rowWith(list, "Revenue Overview"))
        waitForScreen<CatalogDetailsActivity>()
        c.waitFor("the links of the card") { c.run.visibleText().contains("Finance handbook") }
        val shown = c.run.visibleText()
        for (text in listOf("Revenue Overview", "Jane Doe", "Quarterly", "EMEA", "(2)", "Revenue Overview story"))
            assertTrue("$text shown:\n$shown", shown.contains(text))
        // The pager shows the collection's images after the cover.
        c.waitFor("the image area") { c.view<View>(R.id.viewPager2).isShown }
        assertEquals(2, c.view<ViewPager2>(R.id.viewPager2).adapter?.itemCount)
        c.waitFor("the pager's first image") { server.requests.any { it.contains("/collections/IMG_REVENUE/images/chart") } }

        // A URL link goes to the browser, through the app's chooser.
        tap(rowWith(links(), "Finance handbook"))
        c.waitFor("the browser chooser", follow = false) {
            shadowOf(c.app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER
        }
        val chosen = shadowOf(c.app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, chosen.action)
        assertEquals("https://example.com/finance", chosen.dataString)
        assertEquals(browser, chosen.component)

        // A story link opens the story screen.
        waitForListAgain()
        tap(rowWith(list, "Revenue Overview"))
        waitForScreen<CatalogDetailsActivity>()
        c.waitFor("the links of the card") { c.run.visibleText().contains("Revenue Overview story") }
        tap(rowWith(links(), "Revenue Overview story"))
        waitForScreen<StoryActivity>()
        val story = c.landing.intent.getSerializableExtra("story_url") as SACStoryURLModel
        assertEquals("S_REVENUE", story.storyId)
    }

    @Test
    fun aCardWithoutImagesShowsItsOwnDetailsAfterAnotherCards() {
        openCatalog()
        // Another card's details first: its facet values (EMEA, Finance) are not this card's.
        tap(rowWith(list, "Revenue Overview"))
        waitForScreen<CatalogDetailsActivity>()
        c.waitFor("the first card's facets") { c.run.visibleText().contains("EMEA") }
        (c.landing as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        waitForListAgain()

        tap(rowWith(list, "Sales Pipeline"))
        waitForScreen<CatalogDetailsActivity>()
        c.waitFor("the links of the card") { c.run.visibleText().contains("Sales Pipeline story") }
        val shown = c.run.visibleText()
        for (text in listOf("Sales Pipeline", "Jane Doe", "Delivered by (1)", "Americas"))
            assertTrue("$text shown:\n$shown", shown.contains(text))
        assertFalse("EMEA shown:\n$shown", shown.contains("EMEA"))
        assertFalse(c.view<View>(R.id.viewPager2).isShown)

        tap(rowWith(links(), "Sales Pipeline story"))
        waitForScreen<StoryActivity>()
        assertEquals("S_PIPELINE", (c.landing.intent.getSerializableExtra("story_url") as SACStoryURLModel).storyId)
    }
}
