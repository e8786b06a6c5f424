/*
 * Holds the shared helpers tap and openStory, which other tests in this package use, plus a test
 * of the story screen's page interface. shownText looks for a visible text view in the top screen,
 * tap walks up from it to a view that takes the click, and openStory signs in and opens "Cash
 * Flow" through the Files tab. The test calls the EmbedAppConfig interface by reflection, as the
 * page script would, then checks the web view's last evaluated script and the fragment's history
 * stack.
 */
package com.sap.sac.story

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.lifecyclemanager.SACApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shown text view reading [text] on the screen on top, if any. */
private fun shownText(view: View, text: String): TextView? {
    // isShown is false whenever the view or any ancestor is hidden, so a hidden subtree is skipped
    // entirely.
    if (!view.isShown) return null
    if (view is TextView && view.text.toString() == text) return view
    // Children are searched in order and the first match is returned, so with duplicate texts the
    // earliest in the tree wins.
    if (view is ViewGroup) for (i in 0 until view.childCount) shownText(view.getChildAt(i), text)?.let { return it }
    return null
}

/** Waits for [text] and taps it as a user does: the row or button around it takes the click. */
internal fun tap(run: ConnectionRun, text: String) {
    run.waitFor("\"$text\" on screen") { shownText(run.landing.window.decorView, text) != null }
    var view: View? = shownText(run.landing.window.decorView, text)
    // Walks up the parents until one both has a click listener and reports the click as handled.
    // view becomes null past the root.
    while (view != null && !(view.hasOnClickListeners() && view.performClick())) view = view.parent as? View
    // Fails with the text when nothing up to the root took the click.
    checkNotNull(view) { "Nothing takes a tap on \"$text\"" }
}

/**
 * Signs in from the launcher as a returning user and opens the story "Cash Flow" (S_CASHFLOW) from
 * the Files tab: Public, then Finance, then the story's row.
 */
internal fun openStory(run: ConnectionRun): StoryActivity {
    run.addServerAndSignIn()
    run.skipPasscodeToHome()
    // Setting selectedItemId switches to the Files tab as a tap on it would.
    run.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.listingFragment
    tap(run, "Public")
    tap(run, "Finance")
    tap(run, "Cash Flow")
    run.waitFor("the story screen") { run.landing is StoryActivity }
    return run.landing as StoryActivity
}

/**
 * A story opens in the story web view with the page's interface registered, and the page's
 * hyperlink and back messages move through the story's history. The page is not run here: its calls
 * into EmbedAppConfig are made the way the page makes them.
 */
@RunWith(RobolectricTestRunner::class)
class StoryViewingTest {

    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    /**
     * Runs every task posted to the main looper, so work a bridge call posts has finished before
     * the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calls a method of the page's interface object by name, as the page's script does. */
    private fun page(bridge: Any, method: String, argument: String) {
        // getMethod finds only public methods taking one String, which matches how the page calls
        // the interface.
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, argument)
        idle()
    }

    /**
     * The payload is nested as a JSON string, not an object. "K1" matches the session key given to
     * setConfig, so the events count as this page's.
     */
    private fun event(key: String, payload: JSONObject) = JSONObject()
        .put("sessionKey", "K1").put("key", key).put("payload", payload.toString()).toString()

    @Test
    fun aStoryOpensWithTheEmbedInterfaceAndFollowsHyperlinkAndBack() {
        val run = ConnectionRun(server)
        val activity = openStory(run)
        val webView = SACApplication.app.appComponent.storyStateProvider.get().webView
        val shadow = shadowOf(webView)
        // The story opens in view mode at S_CASHFLOW's address on the signed-in server.
        assertEquals("${run.serverUrl}/sap/fpa/ui/app.html#/story&/s/S_CASHFLOW/?mode=view", shadow.lastLoadedUrl)
        val bridge = shadow.getJavascriptInterface("EmbedAppConfig")
        assertNotNull(bridge)

        // The page hands over its configuration; the app answers with the edited one.
        page(bridge, "setConfig", JSONObject()
            .put("sessionKey", "K1").put("embeddedAppObject", "app")
            .put("embeddedAppFunctionUpdateConfig", "update")
            .put("components", JSONObject()).toString())
        // The bridge edits the configuration off the main thread and answers on it.
        // (The script keeps the indentation of its template: JavaScript ignores it.)
        run.waitFor("the edited configuration", 5) { shadow.lastEvaluatedJavascript?.trim()?.startsWith("app.update(") == true }

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.story_frag) as StoryFragment
        page(bridge, "configEvalCallback", event("Hyperlink", JSONObject().put("type", "story")
            .put("payLoad", JSONObject().put("storyId", "S_REVENUE").put("pageId", "P2"))))
        // A story hyperlink pushes the target story onto the fragment's history stack.
        assertEquals("S_REVENUE", fragment.historyStack.peek()?.storyId)
        val navigation = shadow.lastEvaluatedJavascript
        assertTrue(navigation, navigation.startsWith("app.eventCallback(") && navigation.contains("LoadStory") && navigation.contains("S_REVENUE"))
        // With two stories in the history, back is handled by the story screen instead of leaving
        // it.
        assertTrue(fragment.shouldOverrideBackButtonBehavior())

        // An event under another session key is not the page's and changes nothing.
        page(bridge, "configEvalCallback", JSONObject().put("sessionKey", "OTHER").put("key", "BackButtonEvent")
            .put("payload", "{}").toString())
        assertEquals("S_REVENUE", fragment.historyStack.peek()?.storyId)

        page(bridge, "configEvalCallback", event("BackButtonEvent", JSONObject().put("pageId", "P2")))
        // Back pops S_REVENUE, and the script sent to the page names S_CASHFLOW again.
        assertEquals("S_CASHFLOW", fragment.historyStack.peek()?.storyId)
        assertTrue(shadow.lastEvaluatedJavascript.contains("S_CASHFLOW"))

        // Back on the first story leaves the screen.
        page(bridge, "configEvalCallback", event("BackButtonEvent", JSONObject()))
        // With only the first story left, back finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
