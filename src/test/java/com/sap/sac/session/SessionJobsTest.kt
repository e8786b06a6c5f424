package com.sap.sac.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.epm.fpa.R
import com.sap.sac.AppRun
import com.sap.sac.HomeActivity
import com.sap.sac.MainActivity
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.lifecyclemanager.SACApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Session keep-alive, expiry and renewal, and the restart paths, from the launcher against the
 * stub server (its session timeout shortened to two seconds, so the renewal timer runs in the test).
 */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = ConnectionRun.startServer(sessionTimeoutSeconds = 2)
    }

    @After
    fun stop() {
        (RuntimeEnvironment.getApplication() as SACApplication).getSacSessionManager().stopRenewalTimer()
        server.stop()
    }

    /** A user who signed in before starts the app: it reconnects with the saved connection and lands on home. */
    private fun returningUser(): ConnectionRun {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        c.run.launch()
        c.waitFor("the reconnect") { c.destination() == R.id.passcodeFragment }
        c.skipPasscodeToHome()
        return c
    }

    private fun count(call: String) = server.requests.count { it.contains(call) }

    @Test
    fun sessionIsKeptAliveAndRenewedAfterItExpires() {
        val c = returningUser()

        // The renewal timer asks the server while the session lives.
        c.waitFor("a keep-alive call") { count("action=getServerInfo") > 0 }
        assertTrue(c.landing is HomeActivity)

        // The server ends the session: the next keep-alive gets 401 and the app offers to renew it.
        server.expireSessions()
        c.waitFor("the renew prompt") { c.landing is NewSessionLoadingActivity && c.run.dialog != null }
        assertEquals("com.sap.sac.intent.action.SESSION_EXPIRY", c.landing.intent.action)

        var newSession = false
        LocalBroadcastManager.getInstance(c.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                newSession = true
            }
        }, IntentFilter("com.sap.sac.intent.action.NEW_SESSION_EVENT"))
        val logons = count("action=logon")
        (c.run.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        c.waitFor("the renewed session") { newSession && c.landing is HomeActivity }
        assertTrue("signed on again", count("action=logon") > logons)
        val checks = count("action=getServerInfo")
        c.waitFor("keep-alive on the new session") { count("action=getServerInfo") > checks }
        assertTrue(c.landing is HomeActivity)
    }

    @Test
    fun localeChangeRestartsFromTheLauncher() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        val home = c.landing

        c.app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        c.waitFor("the restart", follow = false) {
            shadowOf(c.app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        }
        assertTrue(home.isFinishing)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun appInBuild() = AppRun.assumeAppInBuild()
    }
}
