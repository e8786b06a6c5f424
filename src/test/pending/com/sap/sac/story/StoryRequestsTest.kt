// Pending: moves to src/test/java once the classes it drives are in the build (the story, connection and
// DI classes wait for SacComponent/SACApplication to compile).
package com.sap.sac.story

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.sap.sac.caltenex.CalteNexSettings
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NoAuthConnection
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionData
import com.sap.sac.session.SessionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Job 25: the story page's requests are answered by the handler for them: the session logon from
 * the app's own session, the UI assets from the local copy, anything else by the web view.
 */
@RunWith(RobolectricTestRunner::class)
class StoryRequestsTest {

    private val stub = stubserver.StubServer().start()
    private val server = stub.url.trimEnd('/')
    private val sessionJson = """{"user": {"userName": "ALICE"}}"""

    private fun request(url: String, headers: Map<String, String> = emptyMap()) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = headers
    }

    @After
    fun stop() = stub.stop()

    @Before
    fun connect() {
        ConnectionState.shared.updateConnection(NoAuthConnection().apply {
            configure(server, "TENANT", null, null, null, null, 0, 0, null, "", null)
        })
        ConnectionState.shared.csrfToken = "TOKEN1"
        SessionHelper.instance.detector = SessionData(sessionJson, null, null, null, null, "cloudFoundry")
        CalteNexSettings.calteNexDirName = "calteNex-1.0.0"
        CalteNexSettings.calteNexUri = Uri.parse("$server/sap/fpa/ui/")
        val asset = File(RuntimeEnvironment.getApplication().filesDir, "calteNex-1.0.0/calteNex/main.js")
        asset.parentFile!!.mkdirs()
        asset.writeText("var story = 1;")
    }

    @Test
    fun sessionAndAssetRequestsAreAnsweredByTheirHandlers() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StoryActivity::class.java)
            .putExtra("story_url", SACStoryURLModel("STORY1"))
        Robolectric.buildActivity(StoryActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = SACApplication.app.appComponent.storyStateProvider.get().webView
        val client = shadowOf(webView).webViewClient

        val session = client.shouldInterceptRequest(webView,
            request("$server/sap/fpa/services/rest/epm/session?action=logon", mapOf("X-CSRF-Token" to "Fetch")))!!
        assertEquals(200, session.statusCode)
        assertEquals("application/json", session.mimeType)
        assertEquals("TOKEN1", session.responseHeaders["x-csrf-token"])
        assertEquals(sessionJson, session.data.reader().readText())

        val asset = client.shouldInterceptRequest(webView, request("$server/sap/fpa/ui/calteNex/main.js"))!!
        assertEquals(200, asset.statusCode)
        assertEquals("var story = 1;", asset.data.reader().readText())

        // A file the local copy lacks, and other server calls, go to the network.
        assertNull(client.shouldInterceptRequest(webView, request("$server/sap/fpa/ui/calteNex/missing.js")))
        assertNull(client.shouldInterceptRequest(webView, request("$server/sap/fpa/services/rest/epm/contentlib?tenant=T")))
    }
}
