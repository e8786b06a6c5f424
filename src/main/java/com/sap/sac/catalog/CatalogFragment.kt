/*
 * Shows the searchable catalog list, keeps it in step with the activity-scoped CatalogViewModel,
 * and sends the user to the filter and details screens. onCreate injects the dependencies and
 * marks that a first fetch is due. onCreateView inflates the binding and wires the adapter, and
 * onViewCreated attaches the observers that turn view-model LiveData into list, error and
 * favourite updates. Typing in the search box runs a debounce timer, while pull-to-refresh and
 * filter changes call startSearch. A connectivity callback is added in onStart and removed in
 * onStop, and losing the connection sends the user to the empty screen.
 */
package com.sap.sac.catalog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.onNavDestinationSelected
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.snackbar.Snackbar
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.catalog.details.CatalogDetailsActivity
import com.sap.sac.catalog.details.CatalogDetailsViewModel
import com.sap.sac.catalog.filters.CatalogFacet
import com.sap.sac.catalog.filters.CatalogFilterActivity
import com.sap.sac.catalog.filters.CatalogFilterState
import com.sap.sac.discovery.SwipeAutoOpener
import com.sap.sac.discovery.addBottomDivider
import com.sap.sac.error.ApplicationError
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager

import app.databinding.AbstractCatalogBinding
import app.di.ViewModelFactory
import logging.LoggerProvider
import app.usage.UsageTrackingStore
import app.scheduling.timeout.ActivityHelper

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Injected fields are set in onCreate. Every later lifecycle step reads them, along with the
 * lateinit views and view models from onCreateView.
 */
class CatalogFragment : Fragment() {

    /** Gives the list's row listeners the fragment they act on. */
    interface CatalogFragmentHolder {
        fun getFragmentInstance(): CatalogFragment
    }

    @Inject
    lateinit var sacViewModelFactory: ViewModelFactory

    @Inject
    lateinit var usageTrackingManager: UsageTrackingManager

    @Inject
    lateinit var usageTrackingOptions: UsageTrackingStore

    /**
     * The connectivity flag as it was when the fragment was created. onStart compares it with the
     * current flag to catch a change that happened while the callback was unregistered.
     */
    private var connectionState: Boolean = LifecycleFlags.observableFlag.get()

    lateinit var binding: AbstractCatalogBinding

    lateinit var catalogViewModel: CatalogViewModel

    lateinit var searchView: FioriSearchView

    lateinit var catalogListAdapter: CatalogAdapter

    /**
     * True while a fresh list load is owed. onCreate and switchToOffline set it, and onViewCreated
     * clears it once an online fetch starts, so a view rebuilt from the back stack does not
     * refetch.
     */
    private var fetchNewData: Boolean = false

    lateinit var catalogDetailsViewModel: CatalogDetailsViewModel

    /**
     * Registered with LifecycleFlags in onStart and removed in onStop, so connectivity changes
     * reach the fragment only while it is started.
     */
    private var networkCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Kept from onCreateOptionsMenu so onCatalogListLoaded can turn the filter item back on after
     * onPrepareOptionsMenu has disabled it.
     */
    private var catalogMenu: Menu? = null

    lateinit var swipeModeManager: SwipeAutoOpener

    /**
     * The latest text from the search box. Refresh and filter-triggered searches reuse it, so they
     * keep the user's query.
     */
    var searchText: String? = null

    // Runs the search once typing has paused
    private class SearchDebounceTimer(private val fragment: CatalogFragment, private val query: String) :
        CountDownTimer(1000, 600) {
        /**
         * The timer finishes 1000 ms after start and has no tick work. Each keystroke cancels the
         * previous timer, so only a pause of a full second runs the search: typing "ab" and then
         * "abc" within that second searches only "abc".
         */
        override fun onTick(millisUntilFinished: Long) {}

        /**
         * This runs on the main thread when the timer finishes; once the view is destroyed, the
         * search is dropped.
         */
        override fun onFinish() {
            val view = fragment.view ?: return
            fragment.searchView.clearFocus()
            ActivityHelper.hideKeyboard(
                fragment.searchView,
                view,
                SACApplication.AppAccessors.getAppContext()
            )
            fragment.catalogViewModel.search(query)
        }
    }

    /**
     * Rebuilt on every read from the view model's current extras, so the filter screen always gets
     * the latest resource-type counts.
     */
    private val resourceTypeFacet
        get() = CatalogFacet(
            "resourceTypeCount",
            getString(2131952455),
            catalogViewModel.extras
        )

    /**
     * For each facet, every value that does not appear as a substring of lastQuery is dropped. For
     * example, with lastQuery "story" and values {a=story, b=model}, only {a=story} is kept.
     * Because the check uses indexOf, "story" would also match inside a longer word. The
     * resource-type facet is always added at the end, and callers drop facets that end up with no
     * values.
     */
    private val catalogFilterListForFilters: List<CatalogFacet>
        get() {
            val catalogFacetFilter: MutableList<CatalogFacet> = mutableListOf()
            val removeValues = mutableListOf<String>()

            catalogViewModel.facets.value?.let { facetList: List<CatalogFacet> ->
                for (facet: CatalogFacet in facetList) {

                    for (value: String in facet.values.values) {
                        if (catalogViewModel.lastQuery.indexOf(value) == -1) {
                            removeValues.add(value)
                        }
                    }
                    // The values are pruned in a copy, so the view model's facet keeps every value
                    // for the next result. removeValues is never cleared between facets, but a
                    // value it holds is missing from lastQuery for any facet.
                    val values = LinkedHashMap(facet.values)
                    values.values.removeAll(removeValues.toList())
                    catalogFacetFilter.add(CatalogFacet(facet.name, facet.title, values))
                }
            }

            catalogFacetFilter.add(resourceTypeFacet)

            return catalogFacetFilter
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SACApplication.AppAccessors.getApp().appComponent.inject(
            this
        )
        LoggerProvider.sLogger.log(
            "Navigating to Catalog Listing Screen",
            CatalogFragment::class.java
        )
        // Without this the menu callbacks below are never called.
        setHasOptionsMenu(true)

        // Requests the initial load. onViewCreated acts on it once the view and view model exist.
        fetchNewData = true

        // Usage tracking runs on the IO dispatcher so the call stays off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction("Open Catalog Home", "Catalog")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        catalogMenu = menu
        inflater.inflate(R.menu.catalog_browser_menu, menu)
    }

    /**
     * Called from onCreateView after the binding exists. The view is kept expanded but unfocused,
     * so the keyboard does not open when the screen appears.
     */
    private fun setupCatalogSearchView() {
        searchView = binding.searchView
        searchView.queryHint = String.format(
            getString(R.string.discovery_ai_search_view_hint_text),
            getString(R.string.catalog)
        )
        searchView.isScanEnabled = false
        searchView.isIconified = false
        searchView.clearFocus()
        // The clear button is looked up by id inside the search view. If it is not found, no clear
        // handler is attached.
        val button = searchView.findViewById<ImageView>(R.id.sap_search_clear)
        button?.setOnClickListener { onSearchClearClicked(it) }
    }

    /**
     * Setting the empty query with submit=false still fires onQueryTextChange(""). That resets the
     * search state and queues an empty search through the debounce timer.
     */
    private fun onSearchClearClicked(view: View) {
        searchView.setQuery("", false)
        searchView.clearFocus()
        ActivityHelper.hideKeyboard(searchView, searchView, requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_catalog, container, false)
        setupCatalogSearchView()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The swipe manager is shared with the adapter so it can open and close row swipes.
            // onPause closes any open swipe.
            swipeModeManager = SwipeAutoOpener(layoutManager as LinearLayoutManager)
            val listener = object : CatalogActionListener, CatalogFragmentHolder {
                override fun getFragmentInstance() = this@CatalogFragment
                override fun onItemClicked(item: CatalogListItem) = openCatalogDetails(item)
                // The item's isFavourite flag decides which call is made, so the row must have set
                // the new state before calling this.
                override fun onFavouriteToggle(item: CatalogListItem, index: Int, href: String?) {
                    if (item.isFavourite) {
                        catalogViewModel.markAsFavorite(item, index, href)
                    } else {
                        catalogViewModel.unMarkAsFavorite(item, index, href)
                    }
                }
            }
            catalogListAdapter = CatalogAdapter(listener, swipeModeManager)
            adapter = catalogListAdapter
        }

        // Scoped to the activity, so the list state survives view recreation and is shared with
        // any other fragment of the same activity.
        catalogViewModel = ViewModelProvider(requireActivity(), sacViewModelFactory)[CatalogViewModel::class.java]

        binding.catalogViewModel = catalogViewModel
        // With the view's lifecycle as owner, data-bound expressions stop updating after
        // onDestroyView.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        catalogViewModel.selectedItem.removeObservers(this)
        catalogViewModel.catalogItems.removeObservers(this)
        catalogViewModel.isLoading.removeObservers(this)
        catalogViewModel.itemUpdatedPosition.removeObservers(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_filter -> {
            val intent = Intent(activity, CatalogFilterActivity::class.java)

            // Facets with no values left after pruning are not sent to the filter screen.
            val catalogFacetFilter = catalogFilterListForFilters.filter { it.values.isNotEmpty() }
            intent.putParcelableArrayListExtra(
                "catalogFacets",
                ArrayList(catalogFacetFilter)
            )

            startActivity(intent)
            true
        }
        else ->
            item.onNavDestinationSelected(requireView().findNavController()) || super.onOptionsItemSelected(item)
    }


    override fun onStart() {
        super.onStart()

        // Reloads with the stored query and current sort order only when online and the view
        // model's isEnabled flag is already set.
        if (LifecycleFlags.observableFlag.get() && catalogViewModel.isEnabled) {
            catalogViewModel.isEnabled = true
            catalogViewModel.fetchAndLoadCatalogListItems(
                catalogViewModel.query,
                CatalogFilterState.instance.sortType
            )
        }

        networkCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                (sender as? ObservableBoolean)
                    ?.let { showOfflineOnlineStatus(it.get()) }
            }
        }.also {
            LifecycleFlags.addCallback(it)
        }
        // Covers connectivity changes that happened while stopped, since the callback was removed
        // in onStop.
        if (connectionState != LifecycleFlags.observableFlag.get()) {
            showOfflineOnlineStatus(LifecycleFlags.observableFlag.get())
        }
        // LifecycleFlags.isVisible is set by switchToOffline. On return, the loading banner is
        // animated out and the flag is reset so this runs only once.
        if (LifecycleFlags.isVisible) {
            LifecycleFlags.isVisible = false
            ActivityHelper.animateBannerVisibility(
                binding.loadingLayout.bannerLayout,
                binding.loadingLayout,
                false
            )
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_favorite).isVisible = false
        menu.findItem(R.id.sort).isVisible = false
        val item = menu.findItem(R.id.action_filter)
        // The filter stays disabled until a list arrives in onCatalogListLoaded, so the filter
        // screen is not opened with no facets.
        item?.isEnabled = false
    }

    override fun onStop() {
        searchView.clearFocus()
        networkCallback?.let { LifecycleFlags.removeCallback(it) }
        super.onStop()
    }

    /**
     * Only acts while attached, because findNavController needs a host. It flags the banner and a
     * refetch for the next onStart and onViewCreated.
     */
    private fun switchToOffline() {
        if (activity != null && isAdded) {
            LifecycleFlags.isVisible = true
            fetchNewData = true
            findNavController().navigate(
                R.id.empty_fragment,
                Bundle(),
                null
            )
        }
    }

    override fun onPause() {
        swipeModeManager.close(false)
        super.onPause()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.supportActionBar?.elevation = 0f

        binding.refreshLayout.apply {
            setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireContext(), R.color.surface_light))
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.horizon))
        }

        binding.refreshLayout.setOnRefreshListener { startCatalogRefresh() }
        // A true flag means no online fetch has started yet. When offline, the fragment navigates
        // away instead and keeps the flag set for the next view.
        if (fetchNewData) {
            if (LifecycleFlags.observableFlag.get()) {
                catalogViewModel.refreshRequested.postValue(false)
                catalogViewModel.startSearch("")
                fetchNewData = false
            } else {
                switchToOffline()
            }
        }

        binding.recyclerView.addBottomDivider()
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            var debounceTimer: CountDownTimer? = null

            override fun onQueryTextChange(newText: String): Boolean {
                debounceTimer?.cancel()
                searchText = newText
                if (newText.isEmpty()) {
                    // An empty query resets the search UI and cancels pending search work. The
                    // timer below still runs with "", so the full list is searched again after the
                    // pause.
                    onSearchClearedOrOnSearchEmpty()
                }

                debounceTimer = SearchDebounceTimer(this@CatalogFragment, newText).start()
                return true

            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Cancelling the pending timer stops the same query from being searched twice.
                debounceTimer?.cancel()
                searchText = query ?: ""

                catalogViewModel.search(query ?: "")

                ActivityHelper.hideKeyboard(searchView, requireView(), requireActivity())
                return true
            }

        })


        catalogViewModel.catalogItems
            .observe(viewLifecycleOwner) { onCatalogListLoaded(it) }

        catalogViewModel.isLoading
            .observe(viewLifecycleOwner) { onRefreshStateChanged(it) }

        catalogViewModel.itemUpdatedPosition
            .observe(viewLifecycleOwner) { onAdapterPositionChanged(it) }

        catalogViewModel.selectedItem
            .observe(viewLifecycleOwner) { openCatalogDetails(it) }

        catalogViewModel.itemChanged
            .observe(viewLifecycleOwner) { onCatalogItemChanged(it) }

        // A filter change reruns the search with the current text. triggerSearch ignores false
        // values.
        CatalogFilterState.liveFlag
            .observe(viewLifecycleOwner) { triggerSearch(it) }

        catalogViewModel.itemChanged
            .observe(viewLifecycleOwner) { onCatalogItemUpdated(it) }

        catalogViewModel.errorLiveData
            .observe(viewLifecycleOwner) { onErrorChanged(it) }
    }

    /**
     * refreshRequested is posted true, which tells the view model this is a pull-to-refresh and
     * not the initial load.
     */
    private fun startCatalogRefresh() {
        catalogViewModel.refreshRequested.postValue(true)
        catalogViewModel.startSearch(searchText ?: "")
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction("Pull To Refresh", "Catalog")
        }
    }

    /**
     * The searchScope is cancelled before it is replaced. Its job is then replaced, and the new
     * scope is built on the new job, so later searches launch in a scope that is not cancelled.
     */
    private fun onSearchClearedOrOnSearchEmpty() {
        catalogViewModel.isSearchOpen.postValue(false)
        catalogViewModel.isSearchFocused.value = false
        catalogViewModel.isDefaultVisible.postValue(true)
        catalogViewModel.isFiltering.postValue(false)
        catalogViewModel.isSortVisible.postValue(false)
        searchView.clearFocus()
        // Drop pending search work and start over with a fresh job
        catalogViewModel.searchScope.cancel()
        catalogViewModel.searchJob.cancel()
        catalogViewModel.searchJob = Job()
        catalogViewModel.searchScope = CoroutineScope(catalogViewModel.searchJob + Dispatchers.IO)
        catalogViewModel.query = ""
        catalogViewModel.isFiltering.value = true
    }

    /**
     * Error codes not listed only get the reset at the end. Clearing errorLiveData to null stops
     * LiveData from replaying the same error to an observer registered later. The null delivery
     * that follows is ignored by the null check.
     */
    private fun onErrorChanged(applicationError: ApplicationError?) {
        if (applicationError != null) {
            when (applicationError.messageId) {
                "SOCKET_TIMEOUT_EXCEPTION" -> {
                    binding.refreshLayout.visibility = View.VISIBLE
                    showSnackBar(applicationError.message)
                }
                "INTERNET_CONNECTION_UNAVAILABLE" -> switchToOffline()
                "HTTP_500" -> {
                    showSnackBar(applicationError.message)
                }
                "HTTP_0_UNAUTHORIZED_USER" -> {
                    showSnackBar(applicationError.message)
                    SACApplication.AppAccessors.getApp()
                        .stopRenewalAndShowError()
                }
                "HTTP_503_SYSTEM_IN_MAINTENANCE" -> {
                    SACApplication.AppAccessors.getApp()
                        .stopRenewalAndShowError()
                }
            }
            catalogViewModel.errorLiveData.value = null
            binding.refreshLayout.isRefreshing = false
            catalogViewModel.isLoading.value = false
        }
    }

    /**
     * Public, and wrapped in runOnUiThread, so it can be called from a thread other than the main
     * one. It does nothing once the fragment is detached.
     */
    fun reloadCatalogOnSessionTimeout() {
        if (activity != null && isAdded) {
            requireActivity().runOnUiThread {
                binding.refreshLayout.visibility = View.GONE
                catalogViewModel.isFiltering.postValue(false)
                catalogViewModel.pendingItems.clear()
                catalogViewModel.startSearch("")
            }
        }
    }

    private fun onAdapterPositionChanged(position: Int?) {
        // Redraws only that row. The adapter's list has already been updated by the item-change
        // handlers.
        position?.let { catalogListAdapter.refreshItem(position) }
    }

    /**
     * Finds the row by resourceId, using -1 when the list is null or has no match. It copies the
     * favourite state into the list item and the adapter, then publishes the index so
     * onAdapterPositionChanged redraws that row.
     */
    private fun onCatalogItemUpdated(changedItem: CatalogListItem?) {
        changedItem?.let { item: CatalogListItem ->
            val handleError = catalogViewModel.catalogItems.value
                ?.indexOfFirst { it.resourceId == item.resourceId } ?: -1

            if (handleError != -1) {
                catalogViewModel.catalogItems.value?.let { list ->
                    list[handleError]?.isFavourite = item.isFavourite
                }
                catalogListAdapter.updateFavourite(
                    handleError,
                    item.isFavourite
                )
                catalogViewModel.itemUpdatedPosition.value = handleError
            }
            // Resetting itemChanged to null keeps a later observer from re-applying the change.
            // The null delivery is ignored.
            catalogViewModel.itemChanged.value = null
        }
    }

    /**
     * Applies the same steps as onCatalogItemUpdated: look up by resourceId, update the list and
     * adapter, publish the index, then clear itemChanged.
     */
    private fun onCatalogItemChanged(changedItem: CatalogListItem?) {
        changedItem?.let { item ->
            val handleError = catalogViewModel.catalogItems.value
                ?.indexOfFirst { it.resourceId == item.resourceId } ?: -1

            if (handleError != -1) {
                catalogViewModel.catalogItems.value?.let { list ->
                    list[handleError]?.isFavourite = item.isFavourite
                }
                catalogListAdapter.updateFavourite(
                    handleError,
                    item.isFavourite
                )
                catalogViewModel.itemUpdatedPosition.value = handleError
            }
            catalogViewModel.itemChanged.value = null
        }
    }

    /**
     * Sends the item along with the pruned facets, so the details screen sees the same filter
     * options as the list.
     */
    private fun openCatalogDetails(selected: CatalogListItem?) {
        selected?.let { item: CatalogListItem ->
            val i = Intent(activity, CatalogDetailsActivity::class.java)
            i.putExtra("catalogListItem", item)
            val catalogFacetFilter = catalogFilterListForFilters.filter { it.values.isNotEmpty() }
            i.putParcelableArrayListExtra(
                "catalogFacetsListDetails",
                ArrayList(catalogFacetFilter)
            )
            startActivity(i)
            // Clearing selectedItem keeps a re-observe from opening the details screen again.
            catalogViewModel.selectedItem.value = null
        }
    }

    /**
     * Records the state so onStart can detect later changes. Only a loss of connection leads to
     * action.
     */
    private fun showOfflineOnlineStatus(isConnected: Boolean) {
        connectionState = isConnected
        if (!isConnected) {
            switchToOffline()
        }
    }

    /**
     * When loading turns true, the swipe spinner is stopped and isLoading is set back to false
     * straight away.
     */
    private fun onRefreshStateChanged(isRefreshing: Boolean) {
        if (isRefreshing) {
            binding.refreshLayout.isRefreshing = false
            catalogViewModel.isLoading.value = false
        }
    }

    /**
     * The adapter gets the new list and the current query for highlighting. The count line is
     * filled from the list size, so 12 items format the string with "12".
     */
    private fun onCatalogListLoaded(it: List<CatalogListItem>) {
        LoggerProvider.sLogger.log(
            "Catalog Listing is Completed",
            javaClass
        )
        catalogListAdapter.catalogList = it
        if (it.isNotEmpty()) {
            binding.contentFrame.visibility = View.VISIBLE
            catalogListAdapter.searchText = catalogViewModel.query
        }
        catalogViewModel.queryLiveData.value = (
            String.format(
                SACApplication.AppAccessors.getAppContext()
                    .getString(R.string.platformCatalogs),
                it.size.toString()
            )
        )
        ActivityHelper.hideKeyboard(searchView, requireView(), requireActivity())

        catalogListAdapter.notifyDataSetChanged()
        // This is the point where the filter item, disabled in onPrepareOptionsMenu, becomes
        // usable.
        catalogMenu?.findItem(R.id.action_filter)?.isEnabled = true
        trackSearchOnCatalogCards()
    }

    private fun triggerSearch(userTriggered: Boolean) {
        if (userTriggered) {
            catalogViewModel.startSearch(searchText ?: "")
        }
    }

    /**
     * Only searches with a non-empty query are tracked. Applied resource types are joined with
     * commas: filters A and B build ",A,B", and substring(1) gives "A,B". With no filters the
     * value is "None".
     */
    private fun trackSearchOnCatalogCards() {
        if (catalogViewModel.query.length > 0) {
            var resourceTypes = ""
            for (resourceTypeFilter in CatalogFilterState.appliedFilters) {
                resourceTypes += "," + resourceTypeFilter.resourceType.name
            }
            resourceTypes = if (resourceTypes.isEmpty()) {
                "None"
            } else {
                resourceTypes.substring(1)
            }
            CoroutineScope(Dispatchers.IO).launch {
                // The store is shared and injected, so it is cleared first to drop entries from an
                // earlier event before this event's entries are added.
                usageTrackingOptions.clearEntries()
                usageTrackingOptions.putEntry("viewType", "Catalog List")
                usageTrackingOptions.putEntry("query", "1")
                usageTrackingOptions.putEntry(
                    "facets",
                    CatalogFilterState.selectedFacets.size.toString()
                )
                usageTrackingOptions.putEntry("resourceTypes", resourceTypes)
                usageTrackingManager.trackAction(
                    "Performed search on catalog cards",
                    "Catalog", usageTrackingOptions.entries, true
                )
            }
        }
    }

    /**
     * The dismiss action has an empty handler. Tapping it only closes the snackbar.
     */
    private fun showSnackBar(errorMessage: String) {
        val snackBar = Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            errorMessage, -2
        )
        snackBar.setAction(
            requireActivity().getResources().getString(R.string.sac_catalog_dismiss_action
            )
        ) { }
        snackBar.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.snackbar_theme))
        snackBar.show()
        ActivityHelper.applySnackBarAccessibility(snackBar)
    }


    /**
     * The fragment's handlers under the names its listener and observer classes call them by.
     */
    companion object {
        /**
         * Each wrapper forwards to the private method of the same name on the given fragment and
         * returns that method's Unit result.
         */
        @JvmStatic
        fun openCatalogDetails(fragment: CatalogFragment, item: CatalogListItem?): Any = fragment.openCatalogDetails(item)

        @JvmStatic
        fun onCatalogItemChanged(fragment: CatalogFragment, item: CatalogListItem?): Any = fragment.onCatalogItemChanged(item)

        @JvmStatic
        fun onCatalogItemUpdated(fragment: CatalogFragment, item: CatalogListItem?): Any = fragment.onCatalogItemUpdated(item)

        @JvmStatic
        fun onCatalogListLoaded(fragment: CatalogFragment, list: List<CatalogListItem>): Any = fragment.onCatalogListLoaded(list)

        @JvmStatic
        fun onErrorChanged(fragment: CatalogFragment, error: ApplicationError?): Any = fragment.onErrorChanged(error)

        @JvmStatic
        fun onRefreshStateChanged(fragment: CatalogFragment, isRefreshing: Boolean): Any = fragment.onRefreshStateChanged(isRefreshing)

        @JvmStatic
        fun triggerSearch(fragment: CatalogFragment, userTriggered: Boolean): Any = fragment.triggerSearch(userTriggered)

        @JvmStatic
        fun onAdapterPositionChanged(fragment: CatalogFragment, position: Int?): Any = fragment.onAdapterPositionChanged(position)

        @JvmStatic
        fun onSearchClearClicked(fragment: CatalogFragment, view: View): Any = fragment.onSearchClearClicked(view)

        @JvmStatic
        fun startCatalogRefresh(fragment: CatalogFragment): Any = fragment.startCatalogRefresh()
    }
}
