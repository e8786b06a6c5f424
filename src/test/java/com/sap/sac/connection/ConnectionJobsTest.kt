/*
 * Runs the connection flows from the launcher against a fresh StubServer per test. Each test
 * builds a ConnectionRun and drives the URL, sign-in and passcode screens through it. It then
 * checks the shared ConnectionState, the session data and the request lines the server recorded.
 * The OAuth test acts as the browser: it takes the authorize URL from the app's started intent,
 * fetches it without following redirects, and hands the Location back to the app as a new intent.
 */
package com.sap.sac.connection

import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.view.View
import com.sap.epm.fpa.R
import com.sap.sac.AppRun
import com.sap.sac.HomeActivity
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ConnectionType
import com.sap.sac.connectionmanager.NetworkStatus
import com.sap.sac.settings.ProfileSettingsActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The connection jobs, from the launcher against the stub server: add a server, basic and OAuth
 * sign-in, reconnect on the next start, log off.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionJobsTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = ConnectionRun.startServer()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun addServerThenBasicSignIn() {
        val c = ConnectionRun(server).launch()

        // Only https is accepted: a plain http address shows its message on the URL screen.
        c.connectTo(c.serverUrl.replace("https://", "http://"))
        val secure = c.app.getString(R.string.secure)
        c.waitFor("the https-only message") { c.run.visibleText().contains(secure) }
        // The rejected address must not lead to the authorization info request that a valid
        // address triggers.
        assertFalse(server.requests.any { it.contains("authorizationinfo") })

        c.connectTo()
        // A wrong password keeps the user on the basic-auth screen, which shows the 401 message.
        c.signIn(password = "wrong")
        val wrongPassword = c.app.getString(R.string.HTTP_401)
        c.waitFor("the wrong-password message") { c.run.visibleText().contains(wrongPassword) }
        assertEquals(R.id.basicAuthFragment, c.destination())

        c.signIn()
        c.waitFor("the passcode set-up after signing in") { c.destination() == R.id.passcodeFragment }
        assertEquals(NetworkStatus.Connected, ConnectionState.shared.status)
        assertEquals(ConnectionType.Basic, ConnectionState.shared.connection.type)
        assertEquals(server.userName, ConnectionState.sessionData?.userInfo?.userName)
        // Each of these calls must appear in the server's request log after a successful basic
        // sign-in.
        for (call in listOf("authorizationinfo", "basicauth", "action=logon", "mobile/version", "mobile/uiconfig")) {
            assertTrue("the app called $call", server.requests.any { it.contains(call) })
        }
        c.skipPasscodeToHome()
    }

    @Test
    fun oauthSignInThroughTheRedirect() {
        server.authMode = "oauth"
        val c = ConnectionRun(server)
        // Installed before launch, so the sign-in page has an activity to open in.
        c.installBrowser()
        c.launch()
        c.connectTo()

        // The app opens the sign-in service's authorize page in the browser (a Custom Tab).
        var page: Intent? = null
        // The lambda itself takes started intents off the queue until an https VIEW intent
        // appears, dropping any others it takes meanwhile. page keeps the match across later
        // polls.
        c.waitFor("the sign-in page in the browser", follow = false) {
            page = page ?: shadowOf(c.app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW && it.data?.scheme == "https" }
            page != null
        }
        val authorize = page!!.data!!
        assertEquals("code", authorize.getQueryParameter("response_type"))

        // The user signs in there; the page redirects to the app's redirect URI with code and state.
        val browser = OkHttpClient.Builder().followRedirects(false).build()
        val location = browser.newCall(Request.Builder().url(authorize.toString()).build()).execute()
            .use { it.header("Location") }
        assertNotNull("the authorize page redirects", location)
        // Built the way a browser would send it: BROWSABLE, with the browser's package as
        // EXTRA_APPLICATION_ID.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(location))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .putExtra(Browser.EXTRA_APPLICATION_ID, "org.example.browser")
        // The manifest routes the redirect to the connection screen, which gets it as a new intent.
        assertEquals(ConnectionActivity::class.java.name, redirect.resolveActivity(c.app.packageManager)?.className)
        c.connectionActivityController().newIntent(redirect)

        c.waitFor("the passcode set-up after the OAuth sign-in") { c.destination() == R.id.passcodeFragment }
        assertEquals(NetworkStatus.Connected, ConnectionState.shared.status)
        assertEquals(ConnectionType.OAuth, ConnectionState.shared.connection.type)
        // The code from the redirect is exchanged by a POST to the token endpoint, followed by the
        // app's logon.
        assertTrue(server.requests.any { it.startsWith("POST /oauth2/api/v1/token") })
        assertTrue(server.requests.any { it.contains("action=logon") })
    }

    @Test
    fun nextStartReconnectsWithoutAsking() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()

        // The server session has ended meanwhile; the app is started again from the launcher.
        server.expireSessions()
        // Only requests after this index count as part of the reconnect.
        val before = server.requests.size
        c.run.launch()
        var askedForUrl = false
        c.waitFor("the reconnect") {
            // Checked on every poll, since the URL or sign-in screen could show briefly and be
            // gone by the time the wait ends.
            askedForUrl = askedForUrl || c.destination() == R.id.connectionUrlFragment || c.destination() == R.id.basicAuthFragment
            c.landing is HomeActivity && server.requests.drop(before).any { it.contains("action=logon") }
        }
        assertFalse("the saved connection is used without asking", askedForUrl)
        val again = server.requests.drop(before)
        assertTrue("signed on again with the saved credentials: $again", again.any { it.contains("action=logon") })
        // The absence of an authorization info call shows the app reused its saved connection
        // instead of starting the add-server flow.
        assertFalse(again.any { it.contains("authorizationinfo") })
        assertEquals(NetworkStatus.Connected, ConnectionState.shared.status)
    }

    @Test
    fun logOffReturnsToTheConnectionScreenWithTheUrlKept() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()

        // Home → account → the profile's Sign Out (enabled while online; no confirmation follows).
        shadowOf(c.landing).clickMenuItem(R.id.action_setting)
        c.waitFor("the profile") { c.landing is ProfileSettingsActivity }
        // Waits until the button is shown before reading its enabled state.
        c.waitFor("Sign Out") { c.landing.findViewById<View>(R.id.saveButton)?.isShown == true }
        val signOut = c.view<View>(R.id.saveButton)
        assertTrue("Sign Out is enabled", signOut.isEnabled)
        signOut.performClick()
        c.waitFor("the URL screen after log off") { c.destination() == R.id.connectionUrlFragment }
        // The URL field still holds the address typed at sign-in.
        assertEquals(c.serverUrl, c.text(R.id.serverUrl))
        // The server's logoff can arrive after the screen changes, so it is waited for separately.
        c.waitFor("the log off on the server") { server.requests.any { it.contains("action=logoff") } }
        assertNotEquals(NetworkStatus.Connected, ConnectionState.shared.status)
        assertEquals(null, ConnectionState.sessionData)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun appInBuild() = AppRun.assumeAppInBuild()
    }
}
