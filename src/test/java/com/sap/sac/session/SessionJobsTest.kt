/*
 * Runs the app under Robolectric against a StubServer whose sessions end after two seconds, so the
 * keep-alive, expiry prompt and renewal all happen within one test. Each test gets a fresh server
 * in startServer and stops it in stop. The returningUser helper signs in, skips the passcode and
 * relaunches the app, and tests count the server's recorded requests before and after an action to
 * prove a new call was made. The two restart tests check which activity the app starts next, and
 * processEndsIn turns the app's System.exit into an exception the test can catch.
 */
package com.sap.sac.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.epm.fpa.R
import com.sap.sac.HomeActivity
import com.sap.sac.MainActivity
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.lifecyclemanager.SACApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

    /**
     * Assigned anew before every test, so requests counted in one test never include another
     * test's calls.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Its tenant leaves the app passcode to the user, who skips it (the Skip button shows only then).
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
        // The first home screen is kept so the wait below can tell it apart from the one the
        // relaunch produces.
        val first = c.landing
        c.run.launch()
        // The user skipped the passcode the tenant leaves to them: the app reconnects straight to home.
        c.waitFor("the reconnect") { c.landing is HomeActivity && c.landing !== first }
        return c
    }

    /**
     * Counts recorded requests whose text contains the call, for example "action=logon". Callers
     * compare counts taken before and after a step rather than expecting exact totals.
     */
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
        // The renew screen must be started with the expiry action, not merely shown.
        assertEquals("com.sap.sac.intent.action.SESSION_EXPIRY", c.landing.intent.action)

        var newSession = false
        // The receiver is registered before the renew button is clicked, so a NEW_SESSION_EVENT
        // sent during the click is not missed.
        LocalBroadcastManager.getInstance(c.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                newSession = true
            }
        }, IntentFilter("com.sap.sac.intent.action.NEW_SESSION_EVENT"))
        // Snapshot taken before the click, so the check below proves a logon made by the renewal
        // and not the one from sign-in.
        val logons = count("action=logon")
        (c.run.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        c.waitFor("the renewed session") { newSession && c.landing is HomeActivity }
        assertTrue("signed on again", count("action=logon") > logons)
        // A growing getServerInfo count after renewal shows the renewal timer runs again for the
        // new session.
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
            // peek reads the next started activity without consuming it.
            shadowOf(c.app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        }
        assertTrue(home.isFinishing)
    }

    /** What a process ended by System.exit throws here instead (the test's JVM goes on). */
    private class ProcessEnded : SecurityException("the app ended its process")

    /** Runs [block] where a System.exit ends the app's process, as on the device; returns what the exit threw. */
    @Suppress("DEPRECATION", "removal")
    private fun processEndsIn(block: () -> Unit): Throwable? {
        /**
         * The current security manager is saved so finally can restore it even if block throws
         * something other than ProcessEnded.
         */
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Both checkPermission overrides allow everything, so only checkExit changes how the
            // rest of the test JVM behaves.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkPermission(perm: java.security.Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw ProcessEnded()
        })
        try {
            block()
            return null
        } catch (e: Throwable) {
            return e
        } finally {
            System.setSecurityManager(previous)
        }
    }

    @Test
    fun aLostConnectionRestartsFromTheLauncherAndReconnects() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        val homeBefore = c.landing

        // The system ended the app's process: a new process holds no connection and no key (its
        // connection manager has none until it reconnects), and the system brings back the home screen.
        val connectionManager = (c.app as SACApplication).appComponent.connectionManagerProvider.get()
        // getField sees only public fields; the connection is cleared by reflection to copy the
        // state of a new process.
        connectionManager.javaClass.getField("conn").set(connectionManager, null)
        SACApplication.cachedBytes = null
        // HomeActivity is started directly, as the system does when it restores the last screen,
        // and not through the launcher.
        val exit = processEndsIn { c.run.launch(Intent(c.app, HomeActivity::class.java)) }
        assertTrue("the app ends the process it finds without a connection: $exit",
            generateSequence(exit) { it.cause }.any { it is ProcessEnded })
        val restart = shadowOf(c.app).peekNextStartedActivity()
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // The restart must clear the task, so the restored home screen does not stay under the new
        // launcher.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // The app starts again from its launcher, reconnects with the saved connection and goes home.
        c.waitFor("the reconnect to a new home screen") { c.landing is HomeActivity && c.landing !== homeBefore }
        // The same connection manager instance that was emptied above now holds a connection,
        // which shows the reconnect filled it again.
        assertTrue(connectionManager.currentConnection != null)
    }
}
