/*
 * Checks how the story web view's client answers the page's requests after a sign-in against a
 * fresh server. A session logon is answered from the app's own session, with its CSRF token and
 * logon JSON. Asset requests are served from the files downloaded at sign-in, and a null from
 * shouldInterceptRequest leaves other requests to the network. Finally, the web view's cookie for
 * the server is sent on a separate HTTP call to show it carries the session.
 */
package com.sap.sac.story

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import com.sap.sac.caltenex.CalteNexSettings
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The story page's requests are answered by the handler for them: the session logon from
 * the app's own session, the UI assets from the copy the app downloaded at sign-in, anything else
 * by the web view, which holds the session's cookies.
 */
@RunWith(RobolectricTestRunner::class)
class StoryRequestsTest {

    private val server = ConnectionRun.startServer()

    /**
     * A minimal GET request that is not for the main frame, with only the given headers, passed
     * straight to the client's shouldInterceptRequest.
     */
    private fun request(url: String, headers: Map<String, String> = emptyMap()) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = headers
    }

    @After
    fun stop() = server.stop()

    @Test
    fun sessionAndAssetRequestsAreAnsweredByTheirHandlers() {
        val run = ConnectionRun(server)
        openStory(run)
        val base = run.serverUrl
        val asset = File(run.app.filesDir, "${CalteNexSettings.calteNexDirName}/calteNex/app.html")
        // The wait is needed because the story can open before the asset download from sign-in has
        // finished.
        run.waitFor("the UI assets downloaded at sign-in") { asset.exists() }
        val webView = SACApplication.app.appComponent.storyStateProvider.get().webView
        val client = shadowOf(webView).webViewClient

        // The "Fetch" CSRF header asks for a token. The answer must carry the shared connection
        // state's token in x-csrf-token.
        val session = client.shouldInterceptRequest(webView,
            request("$base/sap/fpa/services/rest/epm/session?action=logon", mapOf("X-CSRF-Token" to "Fetch")))!!
        assertEquals(200, session.statusCode)
        assertEquals("application/json", session.mimeType)
        assertEquals(ConnectionState.shared.csrfToken, session.responseHeaders["x-csrf-token"])
        val sessionJson = session.data.reader().readText()
        assertEquals(SessionHelper.instance.detector!!.jsonString, sessionJson)
        assertTrue(sessionJson, sessionJson.contains(server.userName))

        val page = client.shouldInterceptRequest(webView, request("$base/sap/fpa/ui/calteNex/app.html"))!!
        assertEquals(200, page.statusCode)
        // The page body must be the downloaded file's bytes, not something fetched again.
        assertEquals(asset.readText(), page.data.reader().readText())

        // A file the local copy lacks, and other server calls, go to the network.
        assertNull(client.shouldInterceptRequest(webView, request("$base/sap/fpa/ui/calteNex/missing.js")))
        assertNull(client.shouldInterceptRequest(webView, request("$base/sap/fpa/services/rest/epm/contentlib?tenant=T")))

        // The web view's cookie for the server is the session: the story page answers it signed in.
        val cookie = CookieManager.getInstance().getCookie(base)
        // A plain OkHttp call outside the web view, so the only session it can carry is the cookie
        // taken above. With no cookie, an empty header is sent.
        val story = OkHttpClient().newCall(Request.Builder().url("$base/sap/fpa/ui/app.html").header("Cookie", cookie ?: "").build()).execute()
        assertEquals(200, story.code)
        assertTrue(story.body!!.string().contains("Story UI"))
    }
}
