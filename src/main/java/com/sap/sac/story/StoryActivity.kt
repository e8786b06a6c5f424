/*
 * Hosts the story screen: onCreate pulls its collaborators from the application component, then
 * handleLaunch adds a StoryFragment carrying the intent extras. When universal links are enabled
 * and a story url is pending, handleLaunch first records an "Open Story" usage event on an IO
 * coroutine and clears the pending url and defaults. onNewIntent and onResume re-enter
 * handleLaunch, and back presses go to the fragment's own history before the activity finishes.
 */
package com.sap.sac.story

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.di.SacComponent
import app.jalmemex.JalmeMex as UniversalLinks
import app.usage.UsageTrackingStore
import com.sap.sac.ContainerActivity
import com.sap.epm.fpa.R
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.settings.ScpSettingsState
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StoryActivity : ContainerActivity() {

    lateinit var storySACWebViewManager: StoryWebViewManager
    lateinit var jalmeMex: UniversalLinks
    lateinit var sacDefaultSettings: SelectedStoryHolder
    lateinit var defaultSettingsUtils: DefaultFileManager
    lateinit var usageTrackingManager: UsageTrackingManager
    internal lateinit var screenShare: ScpSettingsState
    lateinit var usageTrackingOptions: UsageTrackingStore

    /**
     * Dependencies come from the application component before the layout is set, because
     * handleLaunch reads jalmeMex and sacDefaultSettings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = SACApplication.getInstance().appComponent as SacComponent
        connectionManager = component.connectionManagerProvider.get()
        sacSessionManager = component.sessionManagerProvider.get()
        sacDefaultSettings = component.defaultsDaoProvider.get()
        defaultSettingsUtils = component.createDefaults()
        jalmeMex = component.userDataProvider.get()
        storySACWebViewManager = component.storyStateProvider.get()
        usageTrackingManager = component.usageTrackingManagerProvider.get()
        usageTrackingOptions = component.usageTrackingUtilsProvider.get()
        screenShare = component.screenShareProvider.get()

        setContentView(R.layout.activity_story)

        handleLaunch()

        // Handle back navigation
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    /**
     * Created enabled, so it takes every back press; the fragment decides whether it has history
     * to go back through, otherwise the activity closes.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = supportFragmentManager.findFragmentById(R.id.story_frag)
            val storyFragment = fragment as? StoryFragment
            if (storyFragment != null && storyFragment.shouldOverrideBackButtonBehavior()) {
                storyFragment.goBack()
            } else {
                finish()
            }
        }
    }

    private fun handleLaunch() {
        // Same check as in onResume; clearing the url below makes it false afterwards, so one
        // pending link is handled only once.
        if (jalmeMex.enabled && sacDefaultSettings.storyUrlHolder.url != null) {
            // Read here, before the reset below, so the coroutine uses this value and never reads
            // the holder later.
            val storyId = sacDefaultSettings.storyUrlModel?.storyId

            CoroutineScope(Dispatchers.IO).launch {
                // The store is shared, so it is cleared first and the event carries only the
                // storyId entry, if any.
                usageTrackingOptions.clearEntries()
                storyId?.let {
                    usageTrackingOptions.putEntry("storyId", it)
                }
                usageTrackingManager.trackAction(
                    "Open Story",
                    "Universal Links",
                    usageTrackingOptions.entries,
                    true
                )
            }
            // Consume the story url opened through universal links
            jalmeMex.reset()
            sacDefaultSettings.storyUrlHolder.url = null
            defaultSettingsUtils.applyDefaults()
        }
        val extras = intent.extras
        // Every call adds a new StoryFragment to story_frag with the current intent extras; calls
        // from onNewIntent add more, and onResume calls only for a pending link.
        val oFragment = StoryFragment()
        oFragment.arguments = extras
        supportFragmentManager
            .beginTransaction()
            .add(R.id.story_frag, oFragment, "story_fragment")
            .commit()
        // After each launch the web view's activity context is set to this activity.
        storySACWebViewManager.webView.activityContext.setBaseContext(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Must come before handleLaunch, which reads intent.extras, so the new fragment gets the
        // new intent's extras.
        setIntent(intent)
        handleLaunch()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate; if onCreate's handleLaunch already consumed the
        // link, the url is null here and no second fragment is added.
        if (jalmeMex.enabled && sacDefaultSettings.storyUrlHolder.url != null) {
            handleLaunch()
        }

        // Reapplied on every resume so the screen-share setting stays in effect after returning to
        // this activity.
        SACApplication.getInstance().applyScreenShareFlag(this)
    }
}
