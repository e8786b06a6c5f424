/*
 * Every test starts a fresh StubServer and signs in through ConnectionRun. It skips the passcode
 * to reach HomeActivity, changes one thing, and polls with waitFor until the app reacts. The home
 * screen shown is read from the main nav host's current destination. Network loss and return are
 * simulated through the connectivity shadow's state and its registered callbacks. Usage uploads
 * are read from what the server recorded while its response status is switched, and a feature flag
 * is changed through the feature list's own switch. The server is stopped after each test, even
 * when the test fails.
 */
package com.sap.sac

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.features.FeatureFlags
import app.features.FeatureListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.settings.ProfileFragment
import com.sap.sac.settings.ProfileSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubserver.StubServer

/**
 * The signed-in app's states: the offline screen when the network goes and back when it returns,
 * tracked actions reaching the server's usage upload, and the feature manager's switches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class AppStateJobsTest {

    /**
     * Set before each test and stopped after it.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    private fun signedInHome(): ConnectionRun = ConnectionRun(server).apply {
        addServerAndSignIn()
        skipPasscodeToHome()
    }

    /**
     * Null while the landing screen is not HomeActivity or its nav host has no destination, so
     * waits keep polling instead of failing.
     */
    private fun ConnectionRun.homeDestination(): Int? =
        ((landing as? HomeActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment_main) as? NavHostFragment)
            ?.navController?.currentDestination?.id

    @Test
    fun losingTheNetworkShowsTheOfflineScreenAndItsReturnTheHomeScreen() {
        val c = signedInHome()
        c.waitFor("the home screen") { c.homeDestination() == R.id.homeScreen }
        val connectivity = c.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(connectivity)
        // Kept so that the same network can be restored afterwards.
        val network = connectivity.activeNetworkInfo

        // The device loses its only network: the system reports it lost and no network is active.
        shadow.setActiveNetworkInfo(null)
        // Each registered callback's onLost receives a network built by ShadowNetwork.newInstance
        // with id 1.
        shadow.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        c.waitFor("the offline screen") { c.homeDestination() == R.id.offline_home_screen }
        val home = c.landing as HomeActivity
        assertEquals("no tabs offline", View.GONE, home.checkBottomNavigationVisibility())
        // The message carries the screen text, so a failure shows what was on screen.
        assertTrue("retry offered:\n${c.run.visibleText()}", c.view<View>(R.id.tryAgainBtn).isShown)

        // The network comes back: the home screen returns with the banner and the tabs.
        shadow.setActiveNetworkInfo(network)
        c.networkAvailable()
        c.waitFor("the home screen again") { c.homeDestination() == R.id.homeScreen }
        val banner = c.view<TextView>(R.id.offlineBannerText)
        assertTrue("banner shown:\n${c.run.visibleText()}", banner.isShown)
        // The banner text must match the string resource exactly.
        assertEquals(c.app.getString(R.string.offline_banner_message), banner.text.toString())
        assertEquals(View.VISIBLE, home.checkBottomNavigationVisibility())
    }

    /** The actions of the payloads the server accepted. */
    private fun uploadedActions(): List<String> = synchronized(server.usageUploads) {
        // The list is read under its own lock, because the server can add to it while the app
        // runs. Each payload holds an actiondata array of objects with an action field. A payload
        // with two actions adds two names, in payload order and then array order.
        server.usageUploads.flatMap { payload ->
            val actions = payload.getJSONArray("actiondata")
            (0 until actions.length()).map { actions.getJSONObject(it).getString("action") }
        }
    }

    @Test
    fun trackedActionsReachTheUsageUploadAndOnesRefusedAreSentLater() {
        val c = signedInHome()
        // The app's install, and skipping the passcode with the home tab opening (two actions, sent
        // as one payload).
        c.waitFor("the first usage uploads") {
            // containsAll ignores order and repeats, so extra or duplicated actions do not matter.
            uploadedActions().containsAll(listOf("App Install Type", "Skip App Password", "Open Home Tab"))
        }
        // The first payload the server accepted carries the application name and the server's
        // tenant id.
        val first = server.usageUploads[0]
        assertEquals("sacmobile", first.getString("applicationname"))
        assertEquals(server.tenantId, first.getString("tenantid"))

        // The upload fails: the next payload (Files tab, Catalog tab) is kept on the device.
        server.usageStatus = 503
        val store = SACApplication.app.appComponent.settingsStorageProvider.get()
        val tabs = c.view<BottomNavigationView>(R.id.bottomNav)
        // Setting selectedItemId selects the tab as a tap would, which opens that tab's
        // destination.
        tabs.selectedItemId = R.id.listingFragment
        c.waitFor("the files tab") { c.homeDestination() == R.id.listingFragment }
        tabs.selectedItemId = R.id.catalogFragment
        c.waitFor("the refused payload kept") {
            store.open() && store.getLatestEntry()?.payload?.contains("Open Catalog Home") == true
        }
        // The refused action never reached the server's accepted uploads.
        assertTrue(uploadedActions().none { it == "Open Catalog Home" })

        // Uploads get through again: the next payload (Home tab, Files tab) is delivered, and then
        // the kept one, which leaves the store.
        server.usageStatus = 200
        tabs.selectedItemId = R.id.homeScreen
        c.waitFor("the home tab") { c.homeDestination() == R.id.homeScreen }
        tabs.selectedItemId = R.id.listingFragment
        c.waitFor("the kept payload sent") {
            // Both must hold: the kept action arrived, and the store has no entry left.
            uploadedActions().containsAll(listOf("Open Files Tab", "Open Catalog Home")) && store.getLatestEntry() == null
        }
    }

    /** The screen the settings' nav host shows. */
    private fun shownFragment(c: ConnectionRun) =
        ((c.landing as? ProfileSettingsActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment_main) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun aFlagSwitchedInTheFeatureManagerChangesTheSettingsScreen() {
        val c = signedInHome()
        // clickMenuItem invokes the options item as if it were tapped in the action bar.
        shadowOf(c.landing).clickMenuItem(R.id.action_setting)
        c.waitFor("the profile") { c.landing is ProfileSettingsActivity }
        // The profile's Log Settings row opens the settings screen.
        c.waitFor("the profile screen") { shownFragment(c) is ProfileFragment }
        c.click(R.id.copyRightLayout)
        // secondSwitch being shown is the sign that the settings screen is up.
        c.waitFor("the settings") { c.landing.findViewById<View>(R.id.secondSwitch)?.isShown == true }
        val crashRow = R.id.crashLabel
        assertFalse("no crash simulation while its flag is off", c.view<View>(crashRow).isShown)

        // The settings' feature manager row: this build's binding keeps it hidden (it is shown in
        // a developer build); its click is what opens the feature manager.
        c.click(R.id.loginLayout)
        // A function, not a value: the list is looked up again on each call, because the landing
        // activity changes after the click.
        val list = { c.landing.findViewById<RecyclerView>(R.id.itemList) }
        // itemCount counts as 0 while the list is missing or has no adapter.
        c.waitFor("the feature list") { (list()?.adapter?.itemCount ?: 0) > 0 }
        val key = "FEATURE_SIMULATE_WEBVIEW_CRASH"
        val position = (list()!!.adapter as FeatureListAdapter).items.indexOfFirst { it.key == key }
        // A row off screen has no view holder, so the list is scrolled to the row first and the
        // test waits for the row to be bound.
        list()!!.scrollToPosition(position)
        c.waitFor("the $key row") { list()!!.findViewHolderForAdapterPosition(position) != null }
        val row = list()!!.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(key, row.findViewById<TextView>(R.id.labelView).text.toString())
        val switch = row.findViewById<SwitchCompat>(R.id.switchView)
        assertFalse(switch.isChecked)
        // performClick toggles the switch, which should turn the flag on.
        switch.performClick()
        c.waitFor("the flag on") { FeatureFlags.isEnabled(key) }

        // Back on the settings screen, the crash simulation the flag enables is offered.
        (c.landing as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        c.waitFor("the settings with the crash simulation") { c.landing.findViewById<View>(crashRow)?.isShown == true }
    }
}
