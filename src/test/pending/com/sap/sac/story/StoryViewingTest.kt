// Pending: moves to src/test/java once the classes it drives are in the build (the story, connection and
// DI classes wait for SacComponent/SACApplication to compile).
package com.sap.sac.story

import android.content.Intent
import android.os.Looper
import com.sap.epm.fpa.R
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NoAuthConnection
import com.sap.sac.lifecyclemanager.SACApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 24: a story opens in the story web view with the page's interface registered, and the page's
 * hyperlink and back messages move through the story's history. The page is not run here: its calls
 * into EmbedAppConfig are made the way the page makes them.
 */
@RunWith(RobolectricTestRunner::class)
class StoryViewingTest {

    private val stub = stubserver.StubServer().start()
    private val server = stub.url.trimEnd('/')

    @After
    fun stop() = stub.stop()

    @Before
    fun connect() {
        ConnectionState.shared.updateConnection(NoAuthConnection().apply {
            configure(server, "TENANT", null, null, null, null, 0, 0, null, "", null)
        })
    }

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
        val intent = Intent(RuntimeEnvironment.getApplication(), StoryActivity::class.java)
            .putExtra("story_url", SACStoryURLModel("STORY1"))
        val activity = Robolectric.buildActivity(StoryActivity::class.java, intent).setup().get()
        idle()
        val webView = SACApplication.app.appComponent.storyStateProvider.get().webView
        val shadow = shadowOf(webView)
        assertEquals("$server/sap/fpa/ui/app.html#/story&/s/STORY1/?mode=view", shadow.lastLoadedUrl)
        val bridge = shadow.getJavascriptInterface("EmbedAppConfig")
        assertNotNull(bridge)

        // The page hands over its configuration; the app answers with the edited one.
        page(bridge, "setConfig", JSONObject()
            .put("sessionKey", "K1").put("embeddedAppObject", "app")
            .put("embeddedAppFunctionUpdateConfig", "update")
            .put("components", JSONObject()).toString())
        // The bridge edits the configuration off the main thread and answers on it.
        val deadline = System.currentTimeMillis() + 5000
        while (shadow.lastEvaluatedJavascript?.startsWith("app.update(") != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(shadow.lastEvaluatedJavascript.startsWith("app.update("))

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.story_frag) as StoryFragment
        page(bridge, "configEvalCallback", event("Hyperlink", JSONObject().put("type", "story")
            .put("payLoad", JSONObject().put("storyId", "STORY2").put("pageId", "P2"))))
        assertEquals("STORY2", fragment.historyStack.peek()?.storyId)
        val navigation = shadow.lastEvaluatedJavascript
        assertTrue(navigation, navigation.startsWith("app.eventCallback(") && navigation.contains("LoadStory") && navigation.contains("STORY2"))
        assertTrue(fragment.shouldOverrideBackButtonBehavior())

        // An event under another session key is not the page's and changes nothing.
        page(bridge, "configEvalCallback", JSONObject().put("sessionKey", "OTHER").put("key", "BackButtonEvent")
            .put("payload", "{}").toString())
        assertEquals("STORY2", fragment.historyStack.peek()?.storyId)

        page(bridge, "configEvalCallback", event("BackButtonEvent", JSONObject().put("pageId", "P2")))
        assertEquals("STORY1", fragment.historyStack.peek()?.storyId)
        assertTrue(shadow.lastEvaluatedJavascript.contains("STORY1"))

        // Back on the first story leaves the screen.
        page(bridge, "configEvalCallback", event("BackButtonEvent", JSONObject()))
        assertTrue(activity.isFinishing)
    }
}
