/*
 * Shows one folder level of the default-story picker. onCreate reads the folder id and name from
 * the navigation arguments, onCreateView binds the list and the view model, and onViewCreated
 * connects the view model's LiveData, search, refresh and filters. The folder loads only while
 * LifecycleFlags.observableFlag is true, which this code treats as online. Picking a folder
 * navigates to another instance of this fragment, and picking a story saves it, applies the
 * defaults and pops every instance. Between onStart and onStop, a callback switches the screen
 * between the list and the offline state.
 */
package com.sap.sac.defaults

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.util.Supplier
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SearchListBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import app.scheduling.timeout.ActivityHelper
import com.google.android.material.snackbar.Snackbar
import com.sap.epm.fpa.R
import com.sap.sac.discovery.ListingState
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.discovery.ResourceTypes
import com.sap.sac.error.ApplicationError
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider

/**
 * Picks the default story: lists the files of a folder (the root without an id) with search and
 * filters; a folder opens the same screen for its files, a story becomes the default file (kept in
 * the key-value store and applied to the story defaults) and the screens of the pick are closed.
 */
class DefaultFileFragment : Fragment() {

    /** A row of the file list was clicked. */
    interface ClickListener {
        fun onItemPicked(item: ResourceListItem)
    }

    /**
     * onCreate sets the factory and helpers, and onCreateView sets the binding, view model and
     * adapter. The companion handlers read these fields, so they must not run before onCreateView.
     */
    lateinit var binding: SearchListBinding
    lateinit var viewModel: DefaultFileViewModel
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var defaultSettingsUtils: DefaultFileManager
    lateinit var usageTrackingManager: UsageTrackingManager
    lateinit var resourceAdapter: ResourceAdapter
    /**
     * Null lists the root folder.
     */
    private var resourceId: String? = null
    private var resourceName: String? = null
    /**
     * Kept so that onStop removes the same callback that onStart added.
     */
    private var networkCallback: Observable.OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = SACApplication.getInstance().appComponent as SacComponent
        viewModelFactory = component.viewModelFactoryProvider.get()
        defaultSettingsUtils = component.createDefaults()
        usageTrackingManager = component.usageTrackingManagerProvider.get()
        // An empty id (the route from the settings screen) lists the root folder.
        val args = arguments?.takeIf { !it.isEmpty }?.let { DefaultFileFragmentArgs.fromBundle(it) }
        // An empty id or name becomes null, so the view model gets null for the root and the title
        // is left as it is.
        resourceId = args?.resourseId?.takeIf { it.isNotEmpty() }
        resourceName = args?.resourceName?.takeIf { it.isNotEmpty() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.default_file_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model is scoped to this fragment, so each folder level has its own view model
        // and keeps it across configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[DefaultFileViewModel::class.java]
        resourceAdapter = ResourceAdapter(object : ClickListener {
            override fun onItemPicked(item: ResourceListItem) = itemPicked(item)
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = resourceAdapter
        // Only a folder reached by navigation has a name, so only that case changes the title.
        resourceName?.let { activity?.title = it }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed even if the
        // fragment lives on the back stack.
        viewModel.files.observe(viewLifecycleOwner) { DefaultFileResultHandler(this, 0).apply(it) }
        viewModel.selectedFile.observe(viewLifecycleOwner) { DefaultFileResultHandler(this, 1).apply(it) }
        viewModel.loaded.observe(viewLifecycleOwner) { DefaultFileResultHandler(this, 2).apply(it) }
        viewModel.pendingFile.observe(viewLifecycleOwner) { DefaultFileStatusHandler(this, 0).apply(it) }
        viewModel.hasResults.observe(viewLifecycleOwner) { DefaultFileStatusHandler(this, 1).apply(it) }
        viewModel.errors.observe(viewLifecycleOwner) { onErrorChanged(this, it) }
        // finishFilters is posted to run after the current frame, and it resets the flag so one
        // change is handled only once.
        ListingState.filterChanged.observe(viewLifecycleOwner) { changed ->
            if (changed == true) view.post { finishFilters(this) }
        }
        // The header of the file list opens the filters.
        binding.filterLayout.setOnClickListener { onDefaultFileClick(this, it) }
        binding.swipeRefreshLayout.setOnRefreshListener { DefaultFileRunnable(this, 1).run() }
        // Typing and submitting both refilter; a null submitted query becomes "".
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                updateQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                updateQuery(query ?: "")
                return true
            }
        })
        // When offline, the offline state is shown without any load.
        if (LifecycleFlags.observableFlag.get()) {
            viewModel.initialize(resourceId)
        } else {
            onDefaultFileStateChanged(this, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // A sender that is not an ObservableBoolean gives null, which the handler treats as
        // offline.
        networkCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val online = (sender as? ObservableBoolean)?.get()
                // runOnUiThread moves the view changes to the main thread whatever thread changed
                // the flag; a detached fragment has no activity and is skipped.
                activity?.runOnUiThread { onDefaultFileStateChanged(this@DefaultFileFragment, online) }
            }
        }
        networkCallback?.let { LifecycleFlags.addCallback(it) }
    }

    override fun onStop() {
        // The callback is removed before super.onStop, so it cannot fire while the fragment is
        // stopped.
        networkCallback?.let { LifecycleFlags.removeCallback(it) }
        super.onStop()
    }

    private fun itemPicked(item: ResourceListItem) {
        // Folders go to pendingFile and every other type goes to selectedFile; the observers of
        // each one act on the pick.
        if (item.resourceType == ResourceTypes.FOLDER) {
            viewModel.pendingFile.value = item
        } else {
            viewModel.selectedFile.value = item
        }
    }

    private fun updateQuery(query: String) {
        // The query is set on the view model before refreshFileList, so the refresh uses it; the
        // adapter gets the same text.
        viewModel.query = query
        resourceAdapter.searchText = query
        viewModel.refreshFileList()
    }

    companion object {

        /** The files of the folder (filtered by the query): the list, or the empty state. */
        @JvmStatic
        fun onResourceListChanged(fragment: DefaultFileFragment, files: List<*>?) {
            // The cast is unchecked; a null list is treated as empty.
            @Suppress("UNCHECKED_CAST")
            val items = (files as List<ResourceListItem>?) ?: emptyList()
            fragment.resourceAdapter.resources = items
            fragment.resourceAdapter.notifyDataSetChanged()
            // An empty list hides the RecyclerView.
            fragment.binding.recyclerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }

        /** A story was picked: it becomes the default file, and the pick is closed. */
        @JvmStatic
        fun onResourceItemSelected(fragment: DefaultFileFragment, item: ResourceListItem?) {
            item ?: return
            // While the store is closed, nothing is written, but saveFileState and applyDefaults
            // below still run.
            val store = fragment.viewModel.getScpKeyValueStore()
            if (store.isStoreOpen()) {
                // put takes the value first and the key second.
                store.put(item.resourceId, "defaultFileResourceId")
                store.put(item.name, "defaultFileName")
                store.put(item.resourceType.name, "defaultResourceType")
                store.put(item.resourceSubType.name, "defaultResourceSubType")
                store.putBoolean(item.isStory2, "story2")
            }
            fragment.defaultSettingsUtils.saveFileState(true)
            fragment.defaultSettingsUtils.applyDefaults()
            LoggerProvider.sLogger.info("Default file selected", DefaultFileFragment::class.java)
            val usageTrackingManager = fragment.usageTrackingManager
            // This scope is not tied to the fragment, so tracking finishes even after the pick
            // closes; the manager and item are captured beforehand.
            CoroutineScope(Dispatchers.IO).launch {
                usageTrackingManager.trackAction(
                    "Select Default File",
                    "Profile Settings Screen",
                    linkedMapOf("storyId" to item.resourceId)
                )
            }
            // Cleared because LiveData delivers its latest value again to a new observer, which
            // would otherwise redo the pick when the view is recreated.
            fragment.viewModel.selectedFile.value = null
            fragment.view?.post(DefaultFileRunnable(fragment, 0))
        }

        /** A folder was picked: its files are listed by a new screen of the pick. */
        @JvmStatic
        fun onResourceItemUpdated(fragment: DefaultFileFragment, item: ResourceListItem?) {
            item ?: return
            // Cleared for the same reason: otherwise, coming back to this screen would re-deliver
            // the folder and navigate again.
            fragment.viewModel.pendingFile.value = null
            // The new instance reads this id and name in its onCreate.
            fragment.findNavController().navigate(ActionDefaultFileFragmentSelf(item.resourceId, item.name))
        }

        @JvmStatic
        fun onLoadingChanged(fragment: DefaultFileFragment, loaded: Boolean?) {
            // Only true stops the spinner; false or null leave it running.
            if (loaded == true) {
                fragment.binding.swipeRefreshLayout.isRefreshing = false
            }
        }

        /** Whether the folder has files at all: the empty state shows when it has none. */
        @JvmStatic
        fun onStatusChanged(fragment: DefaultFileFragment, hasResults: Boolean?) {
            // searchLayout holds the empty state of the list.
            fragment.binding.searchLayout.visibility = if (hasResults == false) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onErrorChanged(fragment: DefaultFileFragment, error: ApplicationError?) {
            // LiveData may hold null after a reset, and null means no error.
            error ?: return
            // The spinner stops even when the view is already gone and no snackbar can be shown.
            fragment.binding.swipeRefreshLayout.isRefreshing = false
            val view = fragment.view ?: return
            val snackbar = Snackbar.make(view, error.message, Snackbar.LENGTH_LONG)
            snackbar.setAction(R.string.retry, ViewClickListener(Supplier { fragment }, 0))
            ActivityHelper.showSnackbar(snackbar)
        }

        /** The connection changed: offline shows the offline screen and banner instead of the list. */
        @JvmStatic
        fun onDefaultFileStateChanged(fragment: DefaultFileFragment?, online: Boolean?) {
            fragment ?: return
            // The callback may arrive after the view has been destroyed; the guard keeps it from
            // touching a stale binding.
            if (!fragment.isAdded || fragment.view == null) return
            val binding = fragment.binding
            // A null status falls into the offline branch.
            if (online == true) {
                binding.offlineScreen.root.visibility = View.GONE
                binding.swipeRefreshLayout.visibility = View.VISIBLE
                ActivityHelper.animateBanner(binding.offlineBanner.bannerLayout, binding.offlineBanner, false)
                // Coming back online reloads the folder.
                DefaultFileRunnable(fragment, 1).run()
            } else {
                binding.offlineScreen.root.visibility = View.VISIBLE
                binding.swipeRefreshLayout.visibility = View.GONE
                ActivityHelper.animateBanner(binding.offlineBanner.bannerLayout, binding.offlineBanner, true)
            }
        }

        /** The filter button: the filters of the pick. */
        @JvmStatic
        fun onDefaultFileClick(fragment: DefaultFileFragment, view: View) {
            // The activity is started without a result callback; the list reacts to
            // ListingState.filterChanged instead.
            fragment.startActivity(Intent(fragment.requireContext(), DefaultFileFilterActivity::class.java))
        }

        /** The retry action of an error. */
        @JvmStatic
        fun onActionClicked(fragment: Supplier<*>, view: View) {
            // Throws ClassCastException if the supplier returns anything other than this fragment.
            val defaultFileFragment = fragment.get() as DefaultFileFragment
            DefaultFileRunnable(defaultFileFragment, 1).run()
        }

        /** Filters applied: the list is filtered again. */
        @JvmStatic
        fun finishFilters(fragment: DefaultFileFragment) {
            // Reset before the refresh, so the next true counts as a new change.
            ListingState.filterChanged.value = false
            fragment.viewModel.refreshFileList()
        }

        /** Closes every screen of the pick, back to the settings. */
        @JvmStatic
        fun runDeferredAction(fragment: DefaultFileFragment) {
            // A fragment that is not added has no nav controller to pop.
            if (!fragment.isAdded) return
            val navController = fragment.findNavController()
            // Each folder level pushed one DefaultFileFragment. For example, settings → root →
            // folder A → folder B takes three pops and stops at settings.
            while ((navController.currentDestination as? FragmentNavigator.Destination)?.className ==
                DefaultFileFragment::class.java.name
            ) {
                // A failed pop means nothing is left to pop, and breaking avoids an endless loop.
                if (!navController.popBackStack()) break
            }
        }

        /** Loads the folder's files again. */
        @JvmStatic
        fun runDeferredUpdate(fragment: DefaultFileFragment) {
            // Offline, the spinner is cleared because no load will end it.
            if (LifecycleFlags.observableFlag.get()) {
                fragment.binding.swipeRefreshLayout.isRefreshing = true
                fragment.viewModel.initialize(fragment.resourceId)
            } else {
                fragment.binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }
}
