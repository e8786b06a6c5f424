/*
 * Shows the profile settings screen and turns one-shot flags from a ProfileSettingsViewModel
 * shared across the activity into actions. Those actions are navigation to the terms, open-source,
 * license, privacy and default-file screens, a clear-cache dialog, log sharing by mail and a
 * simulated WebView crash. onCreate takes its collaborators from the application's SacComponent,
 * and onCreateView then registers the observers, reads the stored filter and tab types and
 * inflates the binding. Each handler acts only on a true value and then writes false or null back,
 * so a request is handled once.
 */
package com.sap.sac.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.FilterType
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.SACWebView
import com.sap.sac.story.StoryWebViewManager
import com.sap.sac.usagetracking.manager.UsageTrackingManager

import java.io.File

import assets.UIAssetsFileFilter
import app.databinding.ProfileSettingsBinding
import app.di.SacComponent
import app.features.FeatureFlags
import logging.LoggerProvider.sLogger
import storage.KeyValueStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lateinit fields below are set in onCreate and read from onCreateView onward, so touching
 * them before onCreate throws UninitializedPropertyAccessException.
 */
class SettingsFragment : Fragment() {
    lateinit var binding: ProfileSettingsBinding
    lateinit var viewModel: ProfileSettingsViewModel
    lateinit var scpKeyValueStore: KeyValueStore
    lateinit var defaultSettingsUtils: DefaultFileManager
    lateinit var sacDefaultSettings: SelectedStoryHolder
    lateinit var storySACWebViewManager: StoryWebViewManager
    lateinit var usageTrackingManager: UsageTrackingManager

    /**
     * Fills the injected fields from the app component before any view exists, because
     * onCreateView reads scpKeyValueStore and sacDefaultSettings straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (SACApplication.getInstance().appComponent as SacComponent).apply {
            this@SettingsFragment.scpKeyValueStore = remoteStoryProvider.get()
            this@SettingsFragment.defaultSettingsUtils = createDefaults()
            this@SettingsFragment.sacDefaultSettings = defaultsDaoProvider.get()
            this@SettingsFragment.storySACWebViewManager = storyStateProvider.get()
            this@SettingsFragment.usageTrackingManager = usageTrackingManagerProvider.get()
        }
        // The view model is scoped to the activity, not to this fragment, so its flags and state
        // outlive a recreated view and are shared with other fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity())[ProfileSettingsViewModel::class.java]
    }

    @SuppressLint("VisibleForTests")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Observers are registered before binding is assigned at 118. That works because LiveData
        // delivers only once the view lifecycle is started, after onCreateView has returned, and
        // several handlers touch binding.
        viewModel.showTermsToggle.observe(viewLifecycleOwner) {
            onNavigationRequested(it)
        }
        viewModel.showLicenseToggle.observe(viewLifecycleOwner) {
            onSecondToggleChanged(it)
        }
        viewModel.showOpenSourceToggle.observe(viewLifecycleOwner) {
            onDefaultSettingsChanged(it)
        }
        viewModel.showDebugToggle.observe(viewLifecycleOwner) {
            onFirstToggleChanged(it)
        }
        viewModel.showPrivacyToggle.observe(viewLifecycleOwner) {
            onThirdToggleChanged(it)
        }

        viewModel.webViewSettingsClicked.observe(viewLifecycleOwner) {
            onClearCacheRequested(it)
        }
        viewModel.logStateChanging.observe(viewLifecycleOwner) {
            onLogShareRequested(it)
        }
        viewModel.selectFileChanging.observe(viewLifecycleOwner) {
            onNotificationToggleChanged(it)
        }
        viewModel.filterState.observe(viewLifecycleOwner) { states ->
            onSimulateCrashChanged(
                states
            )
        }
        ((activity as? AppCompatActivity))?.supportActionBar?.show()

        if (FeatureFlags.isEnabled("FEATURE_DEFAULT_SETTINGS")) {
            // These two checks run in order, so a stored defaultFile wins. An empty selectedFileId
            // with a defaultFile present ends with selectFileEnabled true. The first check reads
            // the view model's sacDefaultSettings and the second reads this fragment's field.
            if (viewModel.sacDefaultSettings.defaults.selectedFileId=="") {
                viewModel.selectFileEnabled.setValue(false)
            }
            //if it is having default file in preferences then enabling default file option
            if (sacDefaultSettings.defaults.defaultFile!= null) {
                viewModel.selectFileEnabled.setValue(true)
            }
        }
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false, null)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        // 3 is the fallback when the store is closed or holds no "filterType". It indexes
        // FilterType.entries, so 3 picks the fourth entry, and a stored value at or beyond the
        // entry count throws IndexOutOfBoundsException.
        var filter = 3
        if (scpKeyValueStore.isOpen()) {
            filter = scpKeyValueStore.getInt("filterType", 3)!!
        }
        viewModel.updateFilterType(FilterType.entries[filter])
        // The binding's names: firstSwitch is the default content switch, secondContainer the row
        // that selects the default file, firstContainer the default settings' header row,
        // secondSwitch the screen share switch and thirdSwitch the log switch.
        if (FeatureFlags.isEnabled("FEATURE_DEFAULT_SETTINGS")) {
            binding.firstContainer.visibility=View.VISIBLE
            binding.firstSwitch.visibility=View.VISIBLE
            binding.secondContainer.visibility=View.VISIBLE
            var tab = "AdminDefault"
            if (scpKeyValueStore.isOpen()) {
                tab = scpKeyValueStore.getString("tabType", "AdminDefault")!!
            }
            // valueOf throws IllegalArgumentException if the stored "tabType" string is not the
            // exact name of a TabType constant.
            viewModel.updateTabType(TabType.valueOf(tab))
            if (sacDefaultSettings.defaults.defaultFile != null) {
                // When a default file is already stored, the first switch is made non-clickable.
                binding.firstSwitch.setClickable(false)
            }
        }
        // Each cast assumes the switch background is a RippleDrawable and throws
        // ClassCastException otherwise. The ripple is tinted with colorAccent.
        val drawable: Drawable = binding.secondSwitch.switch.background
        (drawable as RippleDrawable).setColor(resources.getColorStateList(R.color.colorAccent, null))
        val drawable2: Drawable = binding.firstSwitch.switch.background
        (drawable2 as RippleDrawable).setColor(resources.getColorStateList(R.color.colorAccent, null))
        val drawable3: Drawable = binding.thirdSwitch.switch.background
        (drawable3 as RippleDrawable).setColor(resources.getColorStateList(R.color.colorAccent, null))
        return binding.root
    }

    /**
     * Only clears the flag; a true value causes no other action here.
     */
    private fun onNotificationToggleChanged(b: Boolean) {
        if (b) {
            viewModel.selectFileChanging.setValue(false)
        }
    }

    /**
     * Null is written back after navigating, and the null check makes that reset a no-op for this
     * observer.
     */
    private fun onNavigationRequested(b: Boolean?) {
        if (b != null && b) {
            findNavController().navigate(R.id.action_profileSettings_to_profileTerms, null, null)
            viewModel.showTermsToggle.setValue(null)
        }
    }

    private fun onSecondToggleChanged(b: Boolean?) {
        if (b != null && b) {
            findNavController().navigate(
                R.id.action_profileSettings_to_profileOpenSource, null, null
            )
            viewModel.showLicenseToggle.setValue(null)
        }
    }

    /**
     * The else branch also runs for null, the very value written back at 177, so the select-file
     * row becomes non-clickable whenever the flag is reset.
     */
    private fun onDefaultSettingsChanged(b: Boolean?) {
        if (b != null && b) {
            val action = DefaultFileAction()
            findNavController().navigate(action)
            viewModel.showOpenSourceToggle.setValue(null)
        } else {
            //disabling select file option
            binding.secondContainer.setClickable(false)
        }
    }

    /**
     * Writes false rather than null back, because this observer takes a non-null Boolean.
     */
    private fun onFirstToggleChanged(b: Boolean) {
        if (b) {
            findNavController().navigate(R.id.action_profileSettings_to_profileLicense, null, null)
            viewModel.showDebugToggle.setValue(false)
        }
    }

    private fun onThirdToggleChanged(b: Boolean) {
        if (b) {
            findNavController().navigate(
                R.id.action_profileSettings_to_profilePrivacy, null, null
            )
            viewModel.showPrivacyToggle.setValue(false)
        }
    }

    /**
     * A getter, so every access builds a new dialog; onClearCacheRequested shows one instance per
     * request.
     */
    private val clearCacheWarningDialog: AlertDialog
        get() = AlertDialog.Builder(
            requireContext(), R.style.DatePicker_AlertDialogStyle
        ).apply {
            setTitle(R.string.clearCacheTitle)
            setMessage(R.string.clearCacheDesc)
            // The positive button deletes cached assets in filesDir, clears stored preferences,
            // resets the WebView state and then logs and tracks the action.
            setPositiveButton(R.string.clearCacheOption) { _, _ ->
                val context = viewModel.calteNexManager.context
                // Every UI assets entry in filesDir is deleted except the folder named after the
                // current connection's version. For version 2.5.1 the kept name is
                // "calteNex-2.5.1".
                val files = context.applicationContext.filesDir.listFiles(UIAssetsFileFilter())
                val version = viewModel.connectionManager.version
                // only the UI assets of the current server version are kept
                val currentAssetsName = "calteNex-" + version.major + "." + version.minor + "." + version.patch
                // listFiles returns null when filesDir cannot be listed, and in that case the
                // deletion loop is skipped.
                if (files != null) {
                    for (file in files) {
                        if (file.name != currentAssetsName) {
                            file.deleteRecursively()
                        }
                    }
                }
                // The "ui5" folder and the "CalteNex" preferences are cleared as well, and the
                // WebView state is reset, so the cached assets and the stored data about them are
                // all gone.
                File(context.applicationContext.filesDir, "ui5").deleteRecursively()
                // apply writes the cleared preferences asynchronously and does not report failure.
                val editor = context.applicationContext.getSharedPreferences("CalteNex", Context.MODE_PRIVATE).edit()
                editor.clear()
                editor.apply()
                viewModel.storyWebViewManager.clearWebViewState()
                sLogger.d(
                    "WebView cache cleared",
                    SettingsFragment::class.java
                )
                // The tracking call runs on an IO-dispatcher scope that is not tied to this
                // fragment, so it continues after the dialog or the fragment is gone.
                CoroutineScope(Dispatchers.IO).launch {
                    usageTrackingManager.trackActionWithDefaults("Clear Cache", "Profile Settings Screen")
                }
            }
            // The dismiss handler is a companion function passed by reference, so it captures no
            // fragment instance.
            setNegativeButton(R.string.cancel, ::onClearCacheDialogDismissed)
        }.create()

    private fun onClearCacheRequested(b: Boolean) {
        if (b) {
            sLogger.d(
                "User trying to clear the cache",
                javaClass
            )
            clearCacheWarningDialog.show()
            // Resetting to false keeps LiveData from delivering true again to a new observer after
            // the view is recreated, which would reopen the dialog.
            viewModel.webViewSettingsClicked.setValue(false)
        }
    }

    private fun onLogShareRequested(b: Boolean) {
        if (b) {
            sendLogContent()
            viewModel.logStateChanging.setValue(false)
        }
    }

    /**
     * states.first is the trigger and states.second the delay in seconds. The whole handler is
     * skipped unless the crash simulation flag is enabled.
     */
    private fun onSimulateCrashChanged(states: Pair<*, *>?) {
        if (!FeatureFlags.isEnabled("FEATURE_SIMULATE_WEBVIEW_CRASH")) {
            return
        }

        // The cast throws ClassCastException if first is not a Boolean. Pair(false, -1) is written
        // back so the request fires once.
        if (states != null && states.first as Boolean) {
            activity?.runOnUiThread {
                simulateWebViewCrash(states)
            }
            viewModel.filterState.setValue(Pair(false, -1))
        }
    }

    /**
     * For Pair(true, 5) the snackbar reads "Simulating Webview Crash in 5s" and simulateCrash
     * receives 5. A non-numeric second throws ClassCastException.
     */
    private fun simulateWebViewCrash(states: Pair<*, *>) {
        storySACWebViewManager.webView.simulationDelegate = SimulationDelegate()

        Snackbar.make(
            requireView(),
            "Simulating Webview Crash in ${states.second}s",
            Snackbar.LENGTH_SHORT
        ).show()

        storySACWebViewManager.webView.simulateCrash((states.second as Number).toInt())
    }

    private fun sendLogContent() {
        sLogger.d(
            "User is trying to share log through email",
            SettingsFragment::class.java
        )
        val sdkVersion = Build.VERSION.SDK_INT
        val intent: Intent
        // Above UPSIDE_DOWN_CAKE (API 34) a plain ACTION_SEND chooser of type message/rfc822 is
        // used. On older releases the branch below offers one explicit intent per app that handles
        // mailto.
        if (sdkVersion > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val uri = viewModel.getLogFileUri()
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the log file's content URI.
            emailIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent = Intent.createChooser(emailIntent, viewModel.getAppContext().getString(R.string.sendLogs))
        } else {
            val uri = viewModel.getLogFileUri()
            val labeledIntents = ArrayList<LabeledIntent>()
            val mailIntent = Intent(Intent.ACTION_SENDTO)
            mailIntent.data = Uri.parse("mailto:")
            val packageManager = viewModel.getAppContext().packageManager
            // From TIRAMISU (API 33) the ResolveInfoFlags overload is used, and the int-flags
            // overload on older releases.
            val resolveInfos = if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.queryIntentActivities(mailIntent, PackageManager.ResolveInfoFlags.of(0))
            } else {
                packageManager.queryIntentActivities(mailIntent, 0)
            }
            if (resolveInfos.isNotEmpty()) {
                // one explicit send intent per installed mail app
                for (info in resolveInfos) {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.setPackage(info.activityInfo.packageName)
                    val activityInfo = info.activityInfo
                    sendIntent.setClassName(activityInfo.packageName, activityInfo.name)
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    labeledIntents.add(
                        LabeledIntent(
                            sendIntent, info.activityInfo.packageName,
                            info.loadLabel(viewModel.getAppContext().packageManager), info.icon
                        )
                    )
                }
                // The first labeled intent becomes the chooser's main target and the rest go in as
                // initial intents. With three mail apps, one is the target and two are extra
                // entries. removeAt(0) is reached only when the list is non-empty, which the check
                // at 311 ensures.
                intent = Intent.createChooser(labeledIntents.removeAt(0), viewModel.getAppContext().getString(R.string.sendLogs))
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents.toTypedArray())
            } else {
                // With no mail app found, the chooser wraps the bare mailto intent, which carries
                // no log attachment.
                intent = Intent.createChooser(mailIntent, viewModel.getAppContext().getString(R.string.sendLogs))
            }
        }
        startActivity(intent)
    }

    /**
     * An empty body compiles only if every member of SACWebView.SimulationDelegate has a default,
     * so this instance uses those defaults when set at 273.
     */
    internal class SimulationDelegate : SACWebView.SimulationDelegate

    /**
     * Static entry points that forward to the private instance handlers with the fragment passed
     * in explicitly.
     */
    companion object {
        @JvmStatic
        fun onClearCacheDialogDismissed(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        // The view model observers' handlers, for the dispatchers that call them by name.
        @JvmStatic
        fun onNavigationRequested(fragment: SettingsFragment, b: Boolean?) = fragment.onNavigationRequested(b)

        @JvmStatic
        fun onSecondToggleChanged(fragment: SettingsFragment, b: Boolean?) = fragment.onSecondToggleChanged(b)

        @JvmStatic
        fun onThirdToggleChanged(fragment: SettingsFragment, b: Boolean) = fragment.onThirdToggleChanged(b)

        @JvmStatic
        fun onFirstToggleChanged(fragment: SettingsFragment, b: Boolean) = fragment.onFirstToggleChanged(b)

        @JvmStatic
        fun onDefaultSettingsChanged(fragment: SettingsFragment, b: Boolean?) = fragment.onDefaultSettingsChanged(b)

        @JvmStatic
        fun onClearCacheRequested(fragment: SettingsFragment, b: Boolean) = fragment.onClearCacheRequested(b)

        @JvmStatic
        fun onLogShareRequested(fragment: SettingsFragment, b: Boolean) = fragment.onLogShareRequested(b)

        @JvmStatic
        fun onNotificationToggleChanged(fragment: SettingsFragment, b: Boolean) = fragment.onNotificationToggleChanged(b)
    }
}
