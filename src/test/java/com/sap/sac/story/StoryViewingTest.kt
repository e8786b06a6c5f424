package com.sap.sac.story

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.sap.epm.fpa.R
import com.sap.sac.HomeActivity
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.home.ActionHomeScreenToStoryActivityDirections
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

/**
 * Signs in from the launcher as a returning user and opens [storyId] through home's route to the
 * story screen (the navigation a story item of home takes).
 */
internal fun openStory(run: ConnectionRun, storyId: String): StoryActivity {
    run.addServerAndSignIn()
    run.skipPasscodeToHome()
    val home = run.landing as HomeActivity
    val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment
    host.navController.navigate(ActionHomeScreenToStoryActivityDirections(SACStoryURLModel(storyId)))
    run.waitFor("the story screen") { run.landing is StoryActivity }
    return run.landing as StoryActivity
}

/**
 * Job 24: a story opens in the story web view with the page's interface registered, and the page's
 * hyperlink and back messages move through the story's history. The page is not run here: its calls
 * into EmbedAppConfig are made the way the page makes them.
 */
@RunWith(RobolectricTestRunner::class)
class StoryViewingTest {

    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calls a method of the page's interface object by name, as the page's script does. */
    private fun page(bridge: Any, method: String, argument: String) {
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, argument)
        idle()
    }

    private fun event(key: String, payload: JSONObject) = JSONObject()
        .put("sessionKey", "K1").put("key", key).put("payload", payload.toString()).toString()

    @Test
    fun aStoryOpensWithTheEmbedInterfaceAndFollowsHyperlinkAndBack() {
        val run = ConnectionRun(server)
        val activity = openStory(run, "S_REVENUE")
        val webView = SACApplication.app.appComponent.storyStateProvider.get().webView
        val shadow = shadowOf(webView)
        assertEquals("${run.serverUrl}/sap/fpa/ui/app.html#/story&/s/S_REVENUE/?mode=view", shadow.lastLoadedUrl)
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
            .put("payLoad", JSONObject().put("storyId", "S_CASHFLOW").put("pageId", "P2"))))
        assertEquals("S_CASHFLOW", fragment.historyStack.peek()?.storyId)
        val navigation = shadow.lastEvaluatedJavascript
        assertTrue(navigation, navigation.startsWith("app.eventCallback(") && navigation.contains("LoadStory") && navigation.contains("S_CASHFLOW"))
        assertTrue(fragment.shouldOverrideBackButtonBehavior())

        // An event under another session key is not the page's and changes nothing.
        page(bridge, "configEvalCallback", JSONObject().put("sessionKey", "OTHER").put("key", "BackButtonEvent")
            .put("payload", "{}").toString())
        assertEquals("S_CASHFLOW", fragment.historyStack.peek()?.storyId)

        page(bridge, "configEvalCallback", event("BackButtonEvent", JSONObject().put("pageId", "P2")))
        assertEquals("S_REVENUE", fragment.historyStack.peek()?.storyId)
        assertTrue(shadow.lastEvaluatedJavascript.contains("S_REVENUE"))

        // Back on the first story leaves the screen.
        page(bridge, "configEvalCallback", event("BackButtonEvent", JSONObject()))
        assertTrue(activity.isFinishing)
    }
}
