/*
 * Each test is a fresh install: Robolectric gives every test empty app storage, so the preferences
 * a test writes before launch are what the app finds at start-up. AppRun starts the launcher and
 * follows the screens the app opens. returnResult hands a finished screen's result back to its
 * caller, which Robolectric does not do by itself. waitFor polls with follow(1) and short real
 * sleeps so that the server and background work can answer. Tests that use a server stop their
 * StubServer in finally.
 */
package com.sap.sac

import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import com.sap.epm.fpa.R
import com.sap.sac.ccsl.CCSLPrivacyStatementConsentActivity
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.eula.EULAActivity
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.story.StoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The first run from the launcher: licence agreement (EULA), privacy statement consent where it is
 * required, then the connection screen; universal links and a server URL pushed by device
 * management as the launcher receives them.
 */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

    /**
     * Fails with IllegalStateException when the landing screen has no such view.
     */
    private fun AppRun.click(id: Int) = checkNotNull(landing.findViewById<android.view.View>(id)).performClick()

    @Test
    fun freshInstallLandsOnTheEulaAndAcceptingGoesOnToTheConnectionScreen() {
        val run = AppRun().launch()
        assertEquals(EULAActivity::class.java, run.landing.javaClass)
        assertEquals(run.app.getString(R.string.eula_title), run.landing.title.toString())
        // There must be more than the title line, so the EULA screen shows some text.
        assertTrue(run.visibleText().lines().size > 1)
        // The first install cleared the cookies and stored the version it runs.
        assertTrue(run.app.getSharedPreferences("Version", Context.MODE_PRIVATE).contains("VersionCode"))

        // The click finishes the EULA screen. returnResult then delivers its result to the screen
        // that started it.
        run.click(R.id.acceptButton)
        run.returnResult()
        assertTrue(run.app.getSharedPreferences("EULA_Prefs", Context.MODE_PRIVATE).getBoolean("EULA_ACCEPTED", false))
        assertEquals(ConnectionActivity::class.java, run.landing.javaClass)
    }

    /** Back on the start screen, before it moves on, leaves the app. */
    @Test
    fun backOnTheStartScreenLeavesTheApp() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Built directly rather than through AppRun, so nothing the start screen queues is
        // followed, and it is still the start screen when back is pressed.
        val start = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        start.onBackPressedDispatcher.onBackPressed()
        assertTrue(start.isFinishing)
    }

    @Test
    fun decliningTheEulaLeavesTheApp() {
        val run = AppRun().launch()
        run.click(R.id.declineButton)
        run.idle()
        // finishAffinity closes the task; the test host finishes the declining screen and starts nothing.
        val eula = run.controllers.last().get()
        assertTrue(eula is EULAActivity && eula.isFinishing)
        // null means no further activity was queued.
        assertEquals(null, shadowOf(run.app).nextStartedActivity)
        assertFalse(run.app.getSharedPreferences("EULA_Prefs", Context.MODE_PRIVATE).getBoolean("EULA_ACCEPTED", false))
    }

    /** Consent given to an older privacy statement is asked again after the EULA; accepting goes on. */
    @Test
    fun anOutdatedPrivacyConsentIsAskedForAgain() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the old consent is stored before the app reads it at
        // launch.
        app.getSharedPreferences("CCSL_Prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("CCSL_ACCEPTED", true).putString("CCSL_VERSION", "2.0").commit()
        val run = AppRun().launch()
        run.click(R.id.acceptButton)
        run.returnResult()
        assertEquals(CCSLPrivacyStatementConsentActivity::class.java, run.landing.javaClass)
        assertEquals(app.getString(R.string.privacy_statement), run.landing.title.toString())

        run.click(R.id.acceptButton)
        run.returnResult()
        // Accepting stores the consent version as 2.1, replacing the 2.0 written before launch.
        assertEquals("2.1", app.getSharedPreferences("CCSL_Prefs", Context.MODE_PRIVATE).getString("CCSL_VERSION", null))
        assertEquals(ConnectionActivity::class.java, run.landing.javaClass)
    }

    /** A server URL pushed by device management is connected to at once: the app asks for the sign-in there. */
    @Test
    fun managedServerUrlConnectsToThatServer() {
        val server = StubServer().start()
        try {
            val run = launchManaged(server.url)
            // The password field being shown is taken as the server's sign-in page.
            run.waitFor { run.landing.findViewById<EditText>(R.id.editTextTextPassword)?.takeIf { it.isShown } }
            // A recorded request shows that the app contacted the server. The list itself is the
            // failure message.
            assertTrue(server.requests.toString(), server.requests.isNotEmpty())
        } finally {
            server.stop()
        }
    }

    /** Where the managed server can't be reached, the URL screen shows its URL, locked. */
    @Test
    fun managedServerUrlFillsAndLocksTheUrlField() {
        val server = StubServer().start()
        val managedUrl = server.url
        // Once stopped, the server's URL points at nothing listening, so the app cannot reach it.
        server.stop()
        val run = launchManaged(managedUrl)
        val url = run.waitFor { run.landing.findViewById<EditText>(R.id.serverUrl)?.takeIf { it.isShown && it.text.isNotEmpty() } }
        assertEquals(managedUrl.trimEnd('/'), url.text.toString())
        assertFalse(url.isEnabled)
    }

    private fun launchManaged(serverUrl: String): AppRun {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The EULA is marked accepted first, so the launch goes past it to the connection screen.
        acceptEula(app)
        val restrictions = app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        // The device-management configuration carries the URL under the serverUrl key.
        shadowOf(restrictions).setApplicationRestrictions(Bundle().apply { putString("serverUrl", serverUrl) })
        val run = AppRun().launch()
        // On failure, the message shows the screen text.
        assertEquals(run.visibleText(), ConnectionActivity::class.java, run.landing.javaClass)
        return run
    }

    /** A story link opened before sign-in is kept while the user signs in, and opens after. */
    @Test
    fun storyLinkIsKeptAndOpenedAfterSignIn() {
        val server = ConnectionRun.startServer()
        try {
            val c = ConnectionRun(server)
            val link = Uri.parse("https://tenant.example.com/sap/fpa/ui/tenants/t1/app.html#/story&/s/ABC123?mode=view")
            // A VIEW intent with the link starts the app as an opened universal link would.
            c.launch(Intent(Intent.ACTION_VIEW, link))
            assertEquals(ConnectionActivity::class.java, c.landing.javaClass)
            // The kept link is read from the app's SelectedStoryHolder. Its story id is the part
            // after /s/, without the query.
            val holder = (com.sap.sac.lifecyclemanager.SACApplication.app.appComponent as app.di.SacComponent)
                .selectedStoryHolderProvider.get() as com.sap.sac.defaults.SelectedStoryHolder
            assertEquals("ABC123", holder.storyUrlModel?.storyId)
            c.signInFromUrlScreen()
            c.click(R.id.secondButton)
            c.waitFor("the linked story") { c.landing is StoryActivity }
            @Suppress("DEPRECATION")
            assertEquals("ABC123", (c.landing.intent.extras?.get("story_url") as SACStoryURLModel).storyId)
        } finally {
            server.stop()
        }
    }

    /** A Story 2.0 link (".../s2/<id>") is kept with its own story id. */
    @Test
    fun story2LinkIsKeptWithItsStoryId() {
        val server = ConnectionRun.startServer()
        try {
            val c = ConnectionRun(server)
            c.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://tenant.example.com/sap/fpa/ui/tenants/t1/app.html#/s2/ABC123?mode=view")))
            assertEquals(ConnectionActivity::class.java, c.landing.javaClass)
            val holder = (com.sap.sac.lifecyclemanager.SACApplication.app.appComponent as app.di.SacComponent)
                .selectedStoryHolderProvider.get() as com.sap.sac.defaults.SelectedStoryHolder
            // The id is the part after /s2/, without the query.
            assertEquals("ABC123", holder.storyUrlModel?.storyId)
        } finally {
            server.stop()
        }
    }

    /** A link the app cannot open gets the invalid-link dialog before the connection screen. */
    @Test
    fun invalidLinkShowsItsDialog() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        acceptEula(app)
        val run = AppRun().launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://tenant.example.com/sap/fpa/ui/tenants/t1/app.html#/home")))
        // The launcher screen stays on top: the dialog is shown and no further screen is started.
        assertEquals(MainActivity::class.java, run.landing.javaClass)
        assertTrue(run.visibleText(), run.dialog != null)
    }

    /** The finished screen hands its result to the activity that started it for one, as the system does. */
    private fun AppRun.returnResult() {
        // Lets the finishing screen's work run before it is checked.
        idle()
        val done = controllers.map { it.get() }.last()
        check(done.isFinishing) { visibleText() }
        // The caller is the newest started activity that is still open.
        val caller = controllers.map { it.get() }.last { !it.isFinishing }
        // Robolectric records a startActivityForResult without delivering anything. This takes
        // that request off the caller's queue and fails if there is none.
        val request = checkNotNull(shadowOf(caller).nextStartedActivityForResult)
        // receiveResult matches the request's intent to its request code and passes the finished
        // screen's result code and data to the caller's result handling.
        shadowOf(caller).receiveResult(request.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        // follow then starts whatever the caller opens in response.
        follow()
    }

    /** Lets the main thread and the app's background work run until [find] gives a value. */
    private fun <T : Any> AppRun.waitFor(seconds: Long = 30, find: () -> T?): T {
        // The deadline is in real time, while each follow(1) also moves the main looper's clock
        // forward by 3 seconds.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            // One step: idle the main looper, then start at most one queued activity.
            follow(1)
            find()?.let { return it }
            // On timeout, the failure shows the screen text.
            check(System.currentTimeMillis() < end) { "timed out; on screen:\n" + visibleText() }
            // A real pause lets the server and background threads answer. With the default 30
            // seconds, this gives at most about 300 rounds.
            Thread.sleep(100)
        }
    }

    private fun acceptEula(app: Context) =
        app.getSharedPreferences("EULA_Prefs", Context.MODE_PRIVATE).edit().putBoolean("EULA_ACCEPTED", true).commit()
}
