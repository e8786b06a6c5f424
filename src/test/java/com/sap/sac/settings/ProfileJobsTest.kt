/*
 * Runs the profile and settings screens under Robolectric against a server started fresh for each
 * test instance. openProfile signs in, either skipping the passcode or setting one, then opens the
 * profile through the home screen's menu. openSettings goes one step further through the "Log
 * Settings" row. The tests drive the screens with clicks and taps and then check shared
 * preferences, the key-value store, files and window flags. The last test clears the in-memory
 * defaults to copy a new process, then checks that the stored choices take effect at the next
 * start.
 */
package com.sap.sac.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sap.cloud.mobile.fiori.contact.ProfileHeader
import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.epm.fpa.R
import com.sap.sac.HomeActivity
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.discovery.FilterType
import com.sap.sac.lifecyclemanager.SACApplication
import app.di.SacComponent
import com.sap.sac.story.SACStoryURLModel
import com.sap.sac.story.StoryActivity
import com.sap.sac.story.tap
import logging.LogPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Jobs 27 to 29 from the app's start: signed in, the home screen's account action opens the
 * profile; its log settings row opens the settings (logging, send logs, default story).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    /** The secure stores' states are cached in the process; each test starts as a new install. */
    @Before
    fun newInstall() = EncryptionUtil.stores.clear()

    /**
     * Searches depth-first: it returns the view itself if it is a ProfileHeader, otherwise the
     * first match among the children in order, and null for a leaf that is not a header.
     */
    private fun header(view: View): ProfileHeader? = view as? ProfileHeader
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { header(g.getChildAt(it)) } }

    /**
     * Signs in, skips the passcode (or sets [passcode]) and opens the profile from the home
     * screen's account action.
     */
    private fun openProfile(passcode: String? = null): ConnectionRun {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        // With a passcode, it is typed into both fields and confirmed with firstButton, so the
        // next launch asks for it.
        if (passcode == null) c.skipPasscodeToHome() else {
            c.type(R.id.firstInput, passcode)
            c.type(R.id.secondInput, passcode)
            c.click(R.id.firstButton)
            c.waitFor("the home screen") { c.landing is HomeActivity }
        }
        // Clicks the home screen's account menu item through the shadow, as a toolbar tap would.
        shadowOf(c.landing).clickMenuItem(R.id.action_setting)
        c.waitFor("the profile") { c.landing is ProfileSettingsActivity }
        return c
    }

    /** The profile's log settings row opens the settings screen. */
    private fun openSettings(passcode: String? = null): ConnectionRun {
        val c = openProfile(passcode)
        tap(c, "Log Settings")
        // The settings screen counts as open only once thirdSwitch, the logging switch, is
        // actually shown.
        c.waitFor("the settings") { c.landing.findViewById<View>(R.id.thirdSwitch)?.isShown == true }
        return c
    }

    @Test
    fun theProfileShowsTheSignedInUser() {
        val c = openProfile()
        // The wait is on a non-empty headline rather than on the header existing, since the header
        // can be present before the user's name is filled in.
        c.waitFor("the profile header") { header(c.landing.window.decorView)?.headline?.isNotEmpty() == true }
        val header = header(c.landing.window.decorView)!!
        assertEquals("Jane Doe", header.headline.toString())
        assertEquals("jane.doe@example.com", header.subheadline.toString())
        val rows = c.run.visibleText().lines()
        for (row in listOf("Log Settings", "Server", c.serverUrl, "Version", "Sign Out")) {
            // Rows must match whole lines of visible text, so a longer line that merely contains
            // the word does not pass.
            assertTrue("\"$row\" on the profile:\n$rows", row in rows)
        }
        // The avatar is asked of the server for the session's user and tenant.
        c.waitFor("the profile photo request") {
            "GET /sap/fpa/services/rest/epm/security/photo/JDOE?tenant=T1" in server.requests
        }

        tap(c, "Server")
        c.waitFor("the server details") { "Test tenant" in c.run.visibleText().lines() }
        val details = c.run.visibleText().lines()
        for (row in listOf("JDOE", c.serverUrl, "English")) {
            assertTrue("\"$row\" in the server details:\n$details", row in details)
        }
    }

    @Test
    fun loggingTogglesAndTheLogsAreOfferedForSending() {
        val c = openSettings()
        val logging = c.view<SwitchFormCell>(R.id.thirdSwitch)
        val logLevel = c.app.getSharedPreferences("LogLevel", Context.MODE_PRIVATE)
        assertFalse(logging.value)
        // thirdContainer, which holds Send Logs, stays hidden while logging is off.
        assertFalse(c.view<View>(R.id.thirdContainer).isShown)

        logging.performClick()
        c.run.idle(1)
        // Logging must be recorded both in the "LogLevel" preferences and in LogPreferences.
        assertTrue(logLevel.getBoolean("IS_LOG_ENABLED", false))
        assertTrue(LogPreferences.preferences.getBoolean("IS_LOG_ENABLED", false))
        assertTrue(logging.value)

        // Send Logs shows with logging on and offers Logs.txt to the apps that send it.
        tap(c, "Send Logs")
        // nextStartedActivity consumes the intent, unlike peek, so a later check would not see
        // this chooser again.
        val chooser = shadowOf(c.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The class-typed getParcelableExtra is used for both extras: the inner ACTION_SEND intent
        // and its stream Uri.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val logs = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", logs.scheme)
        assertEquals("${c.app.packageName}.fileprovider", logs.authority)
        assertEquals("Logs.txt", logs.lastPathSegment)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the content resolver proves the file provider serves Logs.txt, not just
        // that the Uri looks right.
        val text = c.app.contentResolver.openInputStream(logs)!!.bufferedReader().readText()
        assertTrue(text, text.startsWith("Device Manufacturer :"))

        logging.performClick()
        c.run.idle(1)
        // The default here is true, so this check fails unless the key was actually written as
        // false.
        assertFalse(logLevel.getBoolean("IS_LOG_ENABLED", true))
        assertFalse(logging.value)
        assertFalse(c.view<View>(R.id.thirdContainer).isShown)

        // Clear Cache, confirmed: the UI assets of other server versions and the UI5 files go, the
        // current version's stay.
        val files = c.app.filesDir
        val current = "calteNex-2024.3.1"
        // Makes three asset folders: an older version, the current one and ui5, each with an
        // index.html.
        for (dir in listOf("calteNex-2023.1.0", current, "ui5")) File(files, "$dir/index.html").apply { parentFile!!.mkdirs(); writeText("x") }
        assertNull("no question before Clear Cache is tapped", c.run.dialog)
        tap(c, "Clear Cache")
        c.waitFor("the clear cache question") { c.run.dialog != null }
        (c.run.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        c.run.idle(1)
        assertFalse(File(files, "calteNex-2023.1.0").exists())
        assertFalse(File(files, "ui5").exists())
        // Only the current version's folder keeps its file after the confirmed Clear Cache.
        assertTrue(File(files, "$current/index.html").exists())

        // Screen share: the screens are kept out of screenshots (FLAG_SECURE) until it is allowed.
        val window = c.landing.window
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        c.view<SwitchFormCell>(R.id.secondSwitch).performClick()
        (c.landing as ProfileSettingsActivity).onBackPressedDispatcher.onBackPressed()
        c.waitFor("the profile again") { c.landing.findViewById<View>(R.id.profileHeader)?.isShown == true }
        // FLAG_SECURE is cleared once screen share is allowed through secondSwitch.
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        // The switch is kept: the next start's state (a new process's) reads it back.
        val store = (SACApplication.getInstance().appComponent as SacComponent).scpKeyValueStoreProvider.get()
        // A new ScpSettingsState built over the stored values reads the switch as on, so the
        // setting survives a restart.
        assertTrue(ScpSettingsState(store).isEnabled)
    }

    @Test
    fun theDefaultStoryChosenInTheSettingsOpensAtTheNextStart() {
        // A passcode is set here so the next start stops at the passcode screen before opening the
        // default story.
        val c = openSettings(passcode = "Passcode1")
        val holder = (SACApplication.getInstance().appComponent as SacComponent).defaultsDaoProvider.get()
        // firstSwitch turns the default story on. Its row, story_container, only appears after
        // that.
        c.view<SwitchFormCell>(R.id.firstSwitch).performClick()
        c.waitFor("the default story row") { c.landing.findViewById<View>(R.id.story_container)?.isShown == true }
        c.click(R.id.story_container)
        tap(c, "Public")
        tap(c, "Finance")
        tap(c, "Cash Flow")
        c.waitFor("the settings again") { c.landing.findViewById<View>(R.id.thirdSwitch)?.isShown == true }

        // The default tab and the default filter of the files.
        c.click(R.id.tab_container)
        c.waitFor("the tab choice") { c.landing.findViewById<View>(R.id.filesRadio)?.isShown == true }
        c.click(R.id.filesRadio)
        (c.landing as ProfileSettingsActivity).onBackPressedDispatcher.onBackPressed()
        c.waitFor("the settings with the tab") { c.landing.findViewById<TextView>(R.id.tabLabel)?.text == "Files" }
        c.click(R.id.firstContainer)
        c.waitFor("the filter choice") { c.landing.findViewById<View>(R.id.ownedByMeRadio)?.isShown == true }
        c.click(R.id.ownedByMeRadio)
        (c.landing as ProfileSettingsActivity).onBackPressedDispatcher.onBackPressed()
        c.waitFor("the settings with the filter") { c.landing.findViewById<TextView>(R.id.fifthLabel)?.text == "Owned by Me" }
        val store = (SACApplication.getInstance().appComponent as SacComponent).scpKeyValueStoreProvider.get()
        // The store keeps the tab as its label text and the filter as the FilterType ordinal. The
        // -1 default fails the check if nothing was written.
        assertEquals("Files", store.getString("tabType", ""))
        assertEquals(FilterType.OwnedByMe.ordinal, store.getInt("filterType", -1))

        // The next start, in a new process: nothing of the defaults is held in memory; the
        // launcher again, the passcode, and the story opens.
        holder.storyUrlHolder.userDefaults = null
        SACApplication.cachedBytes = null
        c.run.launch()
        c.waitFor("the passcode") { c.landing.findViewById<View>(R.id.passwordField)?.isShown == true }
        c.type(R.id.passwordField, "Passcode1")
        // The Done action on the keyboard submits the passcode; no button is clicked.
        c.view<EditText>(R.id.passwordField).onEditorAction(EditorInfo.IME_ACTION_DONE)
        c.waitFor("the default story") { c.landing is StoryActivity }
        // Under it, the home screen opened on the chosen tab.
        val home = c.run.controllers.map { it.get() }.last { it is HomeActivity && !it.isFinishing } as HomeActivity
        // listingFragment is the bottom navigation item the Files tab choice selects.
        assertEquals(R.id.listingFragment, home.binding.bottomNav.selectedItemId)
        @Suppress("DEPRECATION")
        assertEquals("S_CASHFLOW", (c.landing.intent.extras?.get("story_url") as SACStoryURLModel).storyId)
    }
}
