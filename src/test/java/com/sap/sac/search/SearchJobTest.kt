/*
 * Drives global search on a signed-in app against the stub server in one long test: the empty
 * prompt, results, narrowing the query, no results, a cleared query and the recent queries. The
 * helpers open search from the home menu and find the single GlobalSearchFragment among the child
 * fragments. They also type a query and wait until the fragment's viewModel holds it, and count
 * content library requests. Every step waits on visible state, because the screen updates
 * asynchronously.
 */
package com.sap.sac.search

import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.discovery.SACSwiperLayout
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

/**
 * Global search: from the home screen's search action, a query typed into the search view lists the
 * server's matches, and typing on filters them; a query without matches and an empty query show their
 * states; the queries of opened results (five at most, newest first) are offered when search opens again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class SearchJobTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    private fun ConnectionRun.openSearch() {
        // The search item must be visible in the home screen's menu before it is clicked.
        assertTrue("search action on the home screen", shadowOf(landing).optionsMenu.findItem(R.id.globalSearchFragment).isVisible)
        shadowOf(landing).clickMenuItem(R.id.globalSearchFragment)
        waitFor("the search screen") { landing.findViewById<View>(R.id.searchView)?.isShown == true }
    }

    /**
     * single() fails when there is no GlobalSearchFragment or more than one.
     */
    private fun ConnectionRun.search(): GlobalSearchFragment =
        (landing as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<GlobalSearchFragment>().single()

    /** Types [text] into the search view and waits until the screen has taken it up. */
    private fun ConnectionRun.typeQuery(text: String) {
        view<FioriSearchView>(R.id.searchView).findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setText(text)
        // Waits until the view model's currentQuery equals the text, so results are only checked
        // after the fragment has taken up the query.
        waitFor("the query \"$text\"") { search().viewModel.currentQuery == text }
    }

    private fun ConnectionRun.shown(id: Int) = landing.findViewById<View>(id)?.isShown == true

    private fun ConnectionRun.results() = view<RecyclerView>(R.id.resourceList)

    /**
     * Counts the content library requests so far; used to show that narrowing a query sends no new
     * request.
     */
    private fun ConnectionRun.searchCalls() = server.requests.count { it.contains("/epm/contentlib") }

    @Test
    fun searchFiltersShowsItsStatesAndKeepsRecentQueries() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        c.openSearch()
        assertTrue(c.run.visibleText().contains("Enter a search term."))

        c.typeQuery("re")
        c.waitFor("the search results") { c.results().isShown && (c.results().adapter?.itemCount ?: 0) > 1 }
        var shown = c.run.visibleText()
        for (name in listOf("Reports", "Revenue Overview", "Retail Sample")) assertTrue("$name found:\n$shown", shown.contains(name))
        // Budget Plan does not contain "re", so it must not be listed.
        assertTrue("only matches:\n$shown", !shown.contains("Budget Plan"))

        // Typing on filters the results on the device.
        val calls = c.searchCalls()
        c.typeQuery("rep")
        // Of the earlier results, only Reports contains "rep", which leaves one item.
        c.waitFor("the filtered results") { c.results().adapter?.itemCount == 1 }
        // The request count is unchanged, so the narrowing happened on the device.
        assertEquals(calls, c.searchCalls())

        c.typeQuery("nothing like this")
        c.waitFor("the no-results state") { c.shown(R.id.emptyState) && !c.results().isShown }
        assertTrue(c.run.visibleText().contains("No results"))

        c.typeQuery("")
        // An empty query shows resultsList again, with neither the empty state nor the results
        // shown.
        c.waitFor("the empty-query state") { c.shown(R.id.resultsList) && !c.shown(R.id.emptyState) && !c.results().isShown }
        assertTrue(c.run.visibleText().contains("Enter a search term."))

        // Six queries, each opening the folder it found.
        val queries = listOf("rep", "repo", "report", "reports", "eports", "ports")
        // Each query's result is opened so that the query is kept; back then returns to search.
        for (q in queries) {
            c.typeQuery(q)
            c.waitFor("Reports found by \"$q\"") { c.results().isShown && c.row(R.id.resourceList, "Reports") != null }
            (c.row(R.id.resourceList, "Reports") as SACSwiperLayout).surfaceView.performClick()
            c.waitFor("the Reports folder") { c.row(R.id.resourceRecyclerView, "Sales Pipeline") != null }
            (c.landing as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            c.waitFor("the search screen again") { c.shown(R.id.searchView) }
        }
        (c.landing as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // A second back leaves search for the home screen, so the next openSearch starts fresh.
        c.waitFor("the home screen") { c.shown(R.id.favoritesList) }

        c.openSearch()
        val recent = c.view<RecyclerView>(R.id.resultsList)
        // Five rows although six queries were opened.
        c.waitFor("the recent queries") { recent.isShown && recent.adapter?.itemCount == 5 }
        // Newest first; the oldest ("rep") is dropped.
        assertEquals(queries.drop(1).reversed(), c.run.visibleText().lines().map { it.trim() }.filter { it in queries })

        // A tap on a recent query searches it again.
        c.row(R.id.resultsList, "eports")!!.performClick()
        // Tapping "eports" reruns it, and the Reports folder is found again.
        c.waitFor("the results of the recent query") { c.results().isShown && c.row(R.id.resourceList, "Reports") != null }
    }
}
