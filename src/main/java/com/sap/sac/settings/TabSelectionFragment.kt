/*
 * Shows the default-tab choice on the profile settings screen and keeps it in the key-value store.
 * onCreate takes the store, the defaults holder, the usage tracking objects and the
 * activity-scoped ProfileSettingsViewModel from the app component, and onCreateView relies on all
 * of them. onCreateView reads the saved tab, falling back to AdminDefault when the store is
 * unavailable or holds no value, then pushes it into the view model and observes tabSelection.
 * Each change that differs from the last applied tab goes through handleTabSelection, which saves
 * it, updates the selected story holder and logs a usage event on the IO dispatcher.
 */
package com.sap.sac.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sap.epm.fpa.R
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.ProfileViewBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.KeyValueStore
import app.usage.UsageTrackingStore

class TabSelectionFragment : Fragment() {

    lateinit var binding: ProfileViewBinding
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: ProfileSettingsViewModel

    lateinit var scpKeyValueStore: KeyValueStore
    lateinit var sacDefaultSettings: SelectedStoryHolder
    lateinit var usageTrackingManager: UsageTrackingManager
    lateinit var usageTrackingOptions: UsageTrackingStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = SACApplication.application().appComponent() as SacComponent

        scpKeyValueStore = component.scpKeyValueStoreProvider.get()
        sacDefaultSettings = component.defaultsDaoProvider.get()
        viewModelFactory = component.viewModelFactoryProvider.get()
        usageTrackingManager = component.usageTrackingManagerProvider.get()
        usageTrackingOptions = component.usageTrackingUtilsProvider.get()

        // Scoped to the activity, so other fragments of the same activity share this view model
        // and its tab state.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ProfileSettingsViewModel::class.java]
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_tab_selection,
            container,
            false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // This holder lets the observer and handleTabSelection share and update the last applied
        // tab across callbacks.
        val previous = Ref.ObjectRef<String>().apply {
            element = TabType.AdminDefault.name
        }
        scpKeyValueStore.takeIf { it.isAvailable() }?.run {
            previous.element = getString("tabType", TabType.AdminDefault.name)!!
        }

        // valueOf throws IllegalArgumentException if the stored string names no TabType.
        viewModel.setTab(TabType.valueOf(previous.element))

        // Because previous already holds the restored tab, a delivery of that same value is
        // skipped by the check in handleTabSelection.
        viewModel.tabSelection.observe(viewLifecycleOwner) {
            handleTabSelection(previous, scpKeyValueStore, this@TabSelectionFragment, it)
        }

        return binding.root
    }
    companion object {
    @JvmStatic
    fun handleTabSelection(
        previous: Ref.ObjectRef<String>,
        scpKeyValueStore: KeyValueStore,
        fragment: TabSelectionFragment,
        value: TabType
    ) {
        // Only a real change is stored, published and tracked, and choosing the current tab again
        // does nothing.
        if (TabType.valueOf(previous.element) != value) {
            scpKeyValueStore.takeIf { it.isAvailable() }?.run {
                put(value.name, "tabType")
            }

            val findStory = Ref.ObjectRef<String>().apply { element = value.name }
            if (value == TabType.AdminDefault) {
                findStory.element = TabType.AdminDefault.name
            }
            previous.element = findStory.element
            // Publishes the new tab name to the shared defaults holder so its observers see the
            // change.
            fragment.sacDefaultSettings.urlHolder.value = findStory.element
            // Tracking runs off the main thread, and this scope is not tied to the fragment, so
            // the work continues even if the view goes away.
            CoroutineScope(Dispatchers.IO).launch {
                    var name = TabType.Home.name
                name =
                    if (findStory.element == TabType.AdminDefault.name) "Admin Default" else findStory.element
                // Entries are cleared first so the event is sent with just the defaultTabSelected
                // entry.
                fragment.usageTrackingOptions.clearEntries()
                fragment.usageTrackingOptions.putEntry(
                    "defaultTabSelected",
                    name
                )
                fragment.usageTrackingManager.trackAction(
                    "Change Default Tab",
                    "Profile Settings Screen",
                    fragment.usageTrackingOptions.entries
                )

            }
        }
    }
    }
}
