/*
 * Wraps an AppRun and a StubServer so the connection screens can be driven step by step. The init
 * block writes the preferences that mark the licence as accepted and every tour as seen. Helpers
 * build on each other: launch reports a network and starts the app, connectTo and signIn wait for
 * their nav destinations before typing, and addServerAndSignIn chains them up to the passcode
 * set-up. Every wait goes through waitFor, which idles the main looper, follows activities started
 * in the app's own package, and fails with the visible text and the server log.
 */
package com.sap.sac.connection

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.sap.epm.fpa.R
import com.sap.sac.AppRun
import com.sap.sac.HomeActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import stubserver.StubServer
import java.time.Duration

/**
 * Drives the app's connection screens against the stub server: the app is started from its
 * launcher ([AppRun]) by a returning user (licence agreement accepted), the server URL is typed
 * into the URL screen, and the screens are waited for while the app's network calls run.
 */
class ConnectionRun(val server: StubServer) {

    /**
     * One app run per ConnectionRun; landing, the controllers and the visible text all come from
     * it.
     */
    val run = AppRun()
    val app get() = run.app

    /** The server URL a user types (no trailing slash). */
    val serverUrl: String get() = server.url.trimEnd('/')

    init {
        // A user who accepted the licence agreement and has seen the app tour.
        app.getSharedPreferences("EULA_Prefs", Context.MODE_PRIVATE).edit().putBoolean("EULA_ACCEPTED", true).commit()
        app.getSharedPreferences("AppTour", Context.MODE_PRIVATE).edit().putBoolean("OnBoarding", true)
            .putBoolean("HomeOnBoarding", true).putBoolean("AnnotationsOnBoarding", true)
            .putBoolean("CatalogOnBoarding", true).commit()
    }

    /** Starts the app with [intent] (from its launcher by default) and follows it to its first screen. */
    fun launch(intent: Intent = run.launcherIntent()): ConnectionRun {
        // Reported on every launch, before the app is started.
        networkAvailable()
        run.launch(intent)
        return this
    }

    /** The system reports a network, as the device would (the app's network callback). */
    fun networkAvailable() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The same network instance is handed to every registered callback.
        val network = ShadowNetwork.newInstance(1)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        // The app's callback checks the network again after a second off the main thread; the
        // screens read the flag it sets.
        val end = System.currentTimeMillis() + 10_000
        // Each round idles the main looper by 100 ms of looper time and sleeps 50 ms of wall time,
        // so both main-thread work and the background check can move on. After ten seconds it
        // returns without failing, even if the flag never got set.
        while (!com.sap.sac.lifecyclemanager.LifecycleFlags.observableFlag.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    val landing: Activity get() = run.landing

    /** The destination the connection screens' nav host shows, or null when another activity is on top. */
    fun destination(): Int? {
        // Returns null for any activity other than ConnectionActivity, and also when the nav host
        // or its destination is missing.
        val activity = landing as? ConnectionActivity ?: return null
        val host = activity.supportFragmentManager.findFragmentById(R.id.connection_nav_host_fragment) as? NavHostFragment
        return host?.navController?.currentDestination?.id
    }

    /**
     * Lets the main thread and the app's background calls run until [done] holds; activities the
     * app starts meanwhile are started too, unless [follow] is false.
     */
    fun waitFor(what: String, seconds: Long = 60, follow: Boolean = true, done: () -> Boolean) {
        // The timeout is wall-clock time, 60 seconds by default.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            // Each round advances the main looper by 200 ms, running posted and delayed
            // main-thread work, before looking for a started activity and checking the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Only intents aimed at the app's own package are followed, one per round. An intent
            // without a component, such as a chooser or browser intent, stays queued for the
            // caller.
            if (follow && shadowOf(app).peekNextStartedActivity()?.let { it.component?.packageName == app.packageName } == true) {
                run.follow(1)
            }
            // done is checked only after idling, so even a condition that is already true costs
            // one round.
            if (done()) return
            if (System.currentTimeMillis() > end) {
                // The failure message carries the visible text and every request the server got,
                // showing where the flow stopped.
                throw AssertionError("Timed out waiting for $what; on screen:\n${run.visibleText()}\nserver got: ${server.requests}")
            }
            Thread.sleep(50)
        }
    }

    /**
     * Fails with the resource name and the activity class instead of returning null.
     */
    fun <T : View> view(id: Int): T =
        checkNotNull(landing.findViewById<T>(id)) { "No view ${app.resources.getResourceName(id)} on ${landing.javaClass.name}" }

    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    fun click(id: Int) = view<View>(id).performClick()

    fun text(id: Int): String = view<EditText>(id).text.toString()

    /** The row of the list [listId] on screen that shows [text] (a TextView with exactly that text), or null. */
    fun row(listId: Int, text: String): View? {
        // Returns null when the list is not on the current screen.
        val list = landing.findViewById<android.view.ViewGroup>(listId) ?: return null
        fun shows(v: View): Boolean = (v is android.widget.TextView && v.text.toString() == text) ||
            (v is android.view.ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })
        // Only top-level children that are shown count. For each of these, the whole subtree is
        // searched for a TextView with exactly that text.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.isShown && shows(it) }
    }

    /** Types the server URL on the URL screen and connects. */
    fun connectTo(url: String = serverUrl) {
        // Waits for the URL screen first, so this can be called right after launch.
        waitFor("the server URL screen") { destination() == R.id.connectionUrlFragment }
        type(R.id.serverUrl, url)
        click(R.id.connectButton)
    }

    /** Signs in on the basic-auth screen with the stub's tenant and user and [password]. */
    fun signIn(password: String = server.password) {
        waitFor("the sign-in screen") { destination() == R.id.basicAuthFragment }
        type(R.id.editText, server.tenantId)
        type(R.id.editTextTextEmailAddress, server.userName)
        type(R.id.editTextTextPassword, password)
        click(R.id.submitButton)
    }

    /** Add server + basic sign-in, up to the passcode set-up the app shows after a first sign-in. */
    fun addServerAndSignIn() {
        launch()
        signInFromUrlScreen()
    }

    /** From the URL screen: the stub server's URL, basic sign-in, up to the passcode set-up. */
    fun signInFromUrlScreen() {
        connectTo()
        signIn()
        waitFor("the passcode set-up after signing in") { destination() == R.id.passcodeFragment }
    }

    /** Skips the app passcode on the set-up screen; the app goes on to its home screen. */
    fun skipPasscodeToHome() {
        // secondButton is the set-up screen's Skip button. Waiting until it is shown keeps the
        // click from landing before the screen is up.
        waitFor("Skip on the passcode screen") { landing.findViewById<View>(R.id.secondButton)?.isShown == true }
        click(R.id.secondButton)
        waitFor("the home screen") { landing is HomeActivity }
    }

    /** A browser the app can hand the sign-in page to (the OAuth sign-in opens it in a Custom Tab). */
    fun installBrowser(): ComponentName {
        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        val pm = shadowOf(app.packageManager)
        // addActivityIfNotPresent keeps repeated calls from registering the activity twice.
        pm.addActivityIfNotPresent(browser)
        // The first filter matches plain VIEW intents. The second adds BROWSABLE and the https
        // scheme, which is how web links are sent.
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https")
        })
        return browser
    }

    /** The controller of the open ConnectionActivity, to hand it a new intent. */
    fun connectionActivityController() =
        run.controllers.last { it.get() is ConnectionActivity && !it.get().isFinishing }

    companion object {
        /**
         * Starts a stub server (its tenant leaves the app passcode to the user);
         * [sessionTimeoutSeconds] replaces the session timeout of its data.
         */
        fun startServer(sessionTimeoutSeconds: Int? = null): StubServer {
            // Without a timeout, the server runs on its default data unchanged.
            if (sessionTimeoutSeconds == null) return StubServer().start()
            // Otherwise the data file, resolved against the working directory, is read and its
            // timeout replaced. The result is written to a temporary file that is deleted when the
            // JVM exits.
            val data = org.json.JSONObject(java.io.File("stubs/server/data.json").readText())
            data.put("sessionTimeoutSeconds", sessionTimeoutSeconds)
            val file = java.io.File.createTempFile("stub-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            return StubServer(file).start()
        }
    }
}
