// Pending: moves to src/test/java once the classes it drives are in the build (the settings screens,
// the usage tracking and DI classes wait for SacComponent/SACApplication to compile).
package com.sap.sac.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.features.FeatureFlags
import com.sap.sac.connectionmanager.BasicAuthConnection
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.ConnectionSuccess
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import kotlinx.coroutines.runBlocking
import logging.LogPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors

/**
 * Jobs 27 to 32 from the profile screen (ProfileSettingsActivity, reached from the home screen's
 * account action), signed in to the stub server with basic auth.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {


    private val stub = stubserver.StubServer().start()
    private val server = stub.url.trimEnd('/')
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stub.stop()

    @Before
    fun signIn() {
        // An unlocked app: the secure stores open with the passcode key.
        SACApplication.cachedBytes = ByteArray(32) { (it * 7).toByte() }
        try {
            WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        }
        val connection = BasicAuthConnection().apply {
            configure(server, stub.tenantId, null, null, null, null, 0, 0, null, stub.userName, stub.password.toCharArray())
        }
        ConnectionState.shared.updateConnection(connection)
        SACApplication.app.appComponent.connectionManagerProvider.get().conn = connection
        LifecycleFlags.setNetworkAvailable(true)
        assertTrue(runBlocking { connection.connect() } is ConnectionSuccess)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            idle()
        }
    }

    private fun profile() = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get().also { idle() }

    private fun text(activity: android.app.Activity): String {
        val lines = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (!v.isShown) return
            if (v is android.widget.TextView && v.text.isNotBlank()) lines += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return lines.joinToString("\n")
    }

    @Test
    fun theProfileShowsTheSignedInUserAndServer() {
        val activity = profile()
        assertTrue(text(activity), text(activity).contains("Jane Doe"))
        assertTrue(text(activity), text(activity).contains("jane.doe@example.com"))
        // The avatar comes from the server's photo service.
        await("the photo") { stub.requests.any { it.startsWith("GET /sap/fpa/services/rest/epm/security/photo/JDOE?tenant=T1") } }
        // The server details.
        val viewModel = ViewModelProvider(activity)[ProfileSettingsViewModel::class.java]
        viewModel.showSupportToggle.value = true
        idle()
        assertTrue(text(activity), text(activity).contains(server))
    }

    @Test
    fun loggingTogglesAndTheLogsAreOfferedForSending() {
        val activity = profile()
        val viewModel = ViewModelProvider(activity)[ProfileSettingsViewModel::class.java]
        viewModel.showSelectFileToggle.value = true   // the settings screen
        idle()
        viewModel.onLogSwitchClicked()
        assertTrue(LogPreferences.sharedPreferences.getBoolean("IS_LOG_ENABLED", false))
        viewModel.logSettingsClicked.value = true      // send the logs
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.sap.epm.fpa.fileprovider", stream.authority)
        assertTrue(File(app.filesDir, "Logs/Logs.txt").readText().contains("Device Manufacturer"))
        viewModel.onLogSwitchClicked()
        assertFalse(LogPreferences.sharedPreferences.getBoolean("IS_LOG_ENABLED", false))
    }

    @Test
    fun aChosenDefaultStoryIsTheStoryOfTheNextStart() {
        val activity = profile()
        val viewModel = ViewModelProvider(activity)[ProfileSettingsViewModel::class.java]
        viewModel.showSelectFileToggle.value = true   // the settings screen
        idle()
        viewModel.onSelectFileSwitchClicked()
        viewModel.defaultContentClicked.value = true   // pick the default file
        idle()
        val picker = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as com.sap.sac.defaults.DefaultFileFragment
        await("the root folder") { picker.resourceAdapter.itemCount > 0 }
        val story = picker.resourceAdapter.resources.first { it.resourceType == com.sap.sac.discovery.ResourceTypes.STORY }
        picker.viewModel.selectedFile.value = story
        idle()

        // The next start: a new holder, filled from the stored default file.
        val component = SACApplication.app.appComponent
        val defaults = DefaultFileManager(component.remoteStoryProvider.get(), SelectedStoryHolder())
        defaults.applyDefaults()
        assertEquals(story.resourceId, defaults.sacDefaultSettings.storyUrlModel?.storyId)
    }

    @Test
    fun trackedActionsReachTheUsageUploadAndOneMadeOfflineIsSentLater() {
        val activity = profile()                        // "Open Profile Screen"
        val viewModel = ViewModelProvider(activity)[ProfileSettingsViewModel::class.java]
        viewModel.onLogSwitchClicked()                  // "Enable Log File": two actions go out
        await("the first upload") { stub.usageUploads.size == 1 }
        val first = stub.usageUploads[0]
        assertEquals("T1", first.getString("tenantid"))
        val actions = first.getJSONArray("actiondata")
        assertEquals(listOf("Open Profile Screen", "Enable Log File"),
            (0 until actions.length()).map { actions.getJSONObject(it).getString("action") })

        // Offline: the upload cannot reach the server, and the payload is kept.
        val connection = ConnectionState.shared.connection
        ConnectionState.shared.updateConnection(BasicAuthConnection().apply {
            configure("https://127.0.0.1:1", stub.tenantId, null, null, null, null, 0, 0, null, stub.userName, stub.password.toCharArray())
        })
        LifecycleFlags.setNetworkAvailable(false)
        val manager = SACApplication.app.appComponent.usageTrackingManagerProvider.get()
        manager.trackAction("Offline A", "Profile Screen")
        manager.trackAction("Offline B", "Profile Screen")
        await("the kept payload") { manager.offlineStore.open() && manager.offlineStore.getLatestEntry() != null }

        // Back online: the next upload gets through, and the kept one follows.
        ConnectionState.shared.updateConnection(connection)
        LifecycleFlags.setNetworkAvailable(true)
        manager.trackAction("Online A", "Profile Screen")
        manager.trackAction("Online B", "Profile Screen")
        await("both uploads") { stub.usageUploads.size == 3 }
        val sent = stub.usageUploads.map { u -> u.getJSONArray("actiondata").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("action") } } }
        assertTrue(sent.toString(), listOf("Offline A", "Offline B") in sent)
        await("the emptied store") { manager.offlineStore.getLatestEntry() == null }
    }

    @Test
    fun aFlagSwitchedInTheFeatureManagerChangesWhatTheAppShows() {
        val activity = profile()
        val viewModel = ViewModelProvider(activity)[ProfileSettingsViewModel::class.java]
        viewModel.showSelectFileToggle.value = true   // the settings screen
        idle()
        assertFalse(FeatureFlags.isEnabled("FEATURE_SIMULATE_WEBVIEW_CRASH"))
        viewModel.loginClicked.value = true            // the feature manager
        idle()
        val manager = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as com.sap.sac.featuremanager.FeatureManagerFragment
        val row = (0 until manager.binding.recyclerView.childCount).map { manager.binding.recyclerView.getChildAt(it) }
            .first { (it.findViewById<android.widget.TextView>(com.sap.epm.fpa.R.id.labelView)).text == "FEATURE_SIMULATE_WEBVIEW_CRASH" }
        row.findViewById<android.view.View>(com.sap.epm.fpa.R.id.switchView).performClick()
        idle()
        assertTrue(FeatureFlags.isEnabled("FEATURE_SIMULATE_WEBVIEW_CRASH"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The settings screen now offers the web view crash simulation.
        val settings = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as SettingsFragment
        assertEquals(android.view.View.VISIBLE, (settings.binding as app.databinding.ProfileSettingsBinding2).logoutLayout.visibility)
    }
}
