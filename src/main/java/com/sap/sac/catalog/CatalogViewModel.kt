package com.sap.sac.catalog

import android.app.Application
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.sac.catalog.bottomsheet.BottomSheetItem
import com.sap.sac.catalog.filters.CatalogFacet
import com.sap.sac.catalog.filters.CatalogFilterState
import com.sap.sac.catalog.filters.CatalogSortBy
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.discovery.Result
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.home.FavoriteBroadcastReceiver
import com.sap.sac.lifecyclemanager.LifecycleFlags
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.LoggerProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * ViewModel for listing Models & Story in
 * Catalog Page
 */
class CatalogViewModel(
    application: Application,
    private val catalogUtils: CatalogUtils,
    private val contentLibManager: ContentLibRequests
) : AndroidViewModel(application) {

    var isRefreshPending = false
    
    val errorLiveData = MutableLiveData<ApplicationError?>()
    val catalogItems = MutableLiveData<MutableList<CatalogListItem>>()
    val bottomSheetItems = MutableLiveData<MutableList<BottomSheetItem>>()
    val selectedItem = MutableLiveData<CatalogListItem?>()
    val itemsLoaded = MutableLiveData<Boolean>()
    var pendingItems = mutableListOf<CatalogListItem>()
    @JvmField
    val isLoading = MutableLiveData<Boolean>(false)

    //Catalog Search
    @JvmField
    val queryLiveData = MutableLiveData<String>()
    @JvmField
    val isSearching = MutableLiveData<Boolean>()
    val resultCount = MutableLiveData<Int?>(null)
    val hasQuery = MutableLiveData<Boolean>()
    val showNoResults = MutableLiveData<Boolean>()
    val isFilterVisible = MutableLiveData<Boolean>()
    val showResultsHint = MutableLiveData<Boolean>()
    val showFacetProgress = MutableLiveData<Boolean>()
    val catalogFacets = MutableLiveData<List<CatalogFacet>>()
    val selectedBottomSheetItem = MutableLiveData<BottomSheetItem?>()
    var query: String = ""
    var lastQuery: String = ""

    /** The facets of the filter screen (the catalog's facet list under the name the screens use). */
    val facets: MutableLiveData<List<CatalogFacet>>
        get() = catalogFacets

    /** Set when a screen opened from the catalog was left, so the list is loaded again on start. */
    var isEnabled = false
    @set:JvmName("setEnabledAlias")
    var enabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
        }

    /** True for a pull to refresh, false for a load the screen starts itself. */
    val refreshRequested = MutableLiveData<Boolean>(false)

    /** A list position whose row must be redrawn, and an item changed elsewhere (favorite). */
    val itemUpdatedPosition = MutableLiveData<Int?>()
    val itemChanged = MutableLiveData<CatalogListItem?>()
    val lastUpdated: MutableLiveData<CatalogListItem?>
        get() = itemChanged

    // Search field states of the catalog screen
    val isSearchOpen = MutableLiveData<Boolean>()
    val isSearchFocused = MutableLiveData<Boolean>()
    val isDefaultVisible = MutableLiveData<Boolean>()
    val isFiltering = MutableLiveData<Boolean>()
    val isSortVisible = MutableLiveData<Boolean>()

    // The states the catalog layouts show: the list, the empty state, the filter bar and the title.
    @JvmField
    val showContent = MutableLiveData<Boolean>(false)
    @JvmField
    val showEmpty = MutableLiveData<Boolean>(false)
    @JvmField
    val showResults = MutableLiveData<Boolean>(false)
    @JvmField
    val showFilter = MutableLiveData<Boolean>(false)
    @JvmField
    val showList = MutableLiveData<Boolean>(false)
    @JvmField
    val isOffline = MutableLiveData<Boolean>(!LifecycleFlags.observableFlag.get())
    @JvmField
    val isRefreshing = MutableLiveData<Boolean>(false)
    @JvmField
    val isEmpty: MutableLiveData<Boolean> = showEmpty
    @JvmField
    val hasFilter: MutableLiveData<Boolean> = showFilter
    @JvmField
    val queryString: MutableLiveData<String> = queryLiveData

    /**
     * Job and scope for search work;
     * both are cancelled and recreated on each search.
     */
    var job = SupervisorJob()
    var scope = CoroutineScope(job + Dispatchers.IO)
    var searchJob: CompletableJob
        get() = job
        set(value) {
            job = value
        }
    var searchScope: CoroutineScope
        get() = scope
        set(value) {
            scope = value
        }
    /**
     * Using this only contains
     * ResourceDetail atm
     */
    val resourceDetail = MutableLiveData<CatalogListItem>()
    var extras = hashMapOf<String, String>()

    private val favoriteBroadcastReceiver = FavoriteBroadcastReceiver()

    init {
        // A favorite changed on the details screen reaches the list through itemChanged.
        val eventCallback = EventCallback { lastUpdated.value = it as CatalogListItem }

        favoriteBroadcastReceiver.onEventCallback = eventCallback
        // The receiver is registered for the application context, so it is not tied to a single
        // screen.
        LocalBroadcastManager.getInstance(application.applicationContext).registerReceiver(favoriteBroadcastReceiver,
            IntentFilter(
                "EVENT_FAVORITE_CATALOG"))
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication<Application>().applicationContext).unregisterReceiver(favoriteBroadcastReceiver)
        scope.cancel()
        super.onCleared()
    }

    /**
     * This API will receive the response
     * As JSON
     */
    suspend fun getResourceDetailsFromResourceId(resourceId: String): String {
        val detailJO = contentLibManager.getResourcesEx(resourceId)
        // The error is only logged; parsing still goes ahead on the first value of the result.
        if (detailJO.second != null) {
            LoggerProvider.sLogger.warn("ApplicationError : ${ErrorUtils.ErrorFactory.toJson(detailJO.second!!)}", this::class.java)
        }

        // Any parse failure, an empty array, or a missing "cdata" object returns an empty string
        // instead of throwing.
        return try {
            val arr = JSONArray(detailJO.first)
            // Only the first element of the response array is read; any further entries are
            // ignored.
            val obj = arr.get(0)
            (obj as? JSONObject)?.getJSONObject("cdata")?.optString("url") ?: ""
        } catch (exp: Exception) {
            LoggerProvider.sLogger.error(this::class.java, "getResourceDetailsFromResourceId returned with error : $exp", null)
            ""
        }
    }



    fun startSearch(query: String ) {
        this.query=query
        // An empty query never resets hasQuery to false here, so it keeps its earlier value.
        if (query.isNotEmpty()) {
            hasQuery.postValue(true)
        }

        showResultsHint.postValue(false)
        isSearching.postValue(true)
        showFacetProgress.postValue(false)
        isFilterVisible.postValue(false)
        // Items buffered from an earlier search are dropped before new results are fetched.
        pendingItems.clear()
        // This uses a direct set rather than postValue, so it must be called on the main thread,
        // unlike the posted flags above it.
        showNoResults.value=false
        // The when expression must cover every SortOrder value, so adding a new order requires a
        // matching sort key here.
        val sortKey = when (CatalogFilterState.instance.sortBy) {
            CatalogSortBy.MostViewed -> "view-count"
            CatalogSortBy.Ascending -> "name-asc"
            CatalogSortBy.Descending -> "name-desc"
            CatalogSortBy.RecentlyAdded -> "recently-published"
        }
        // List items and facets are fetched in separate coroutines so one slow request does not
        // hold back the other.
        viewModelScope.launch {
            fetchAndLoadCatalogListItems(query, sortKey, false)
        }
        viewModelScope.launch {
            fetchAndLoadCatalogFacetItems()
        }
    }

    /**
     * isSearching is posted before the network check, so it stays true when the connection is
     * unavailable and only errorLiveData is set.
     */
    fun search(query: String) {
        isSearching.postValue(true)
        if (!LifecycleFlags.observableFlag.isNetworkAvailable) {
            errorLiveData.value = ErrorUtils.ErrorFactory.fromResponse(
                null, "INTERNET_CONNECTION_UNAVAILABLE")
            return
        }

        // Both scope and job are cancelled so any search still running on the IO scope stops
        // before a new one can start; a fresh SupervisorJob is needed because a cancelled job
        // cannot start new coroutines.
        scope.cancel()
        job.cancel()
        job = SupervisorJob()
        scope = CoroutineScope(job + Dispatchers.IO)

        // A query extending the previous one with no results cannot match anything new
        val isNewSearchQuery =
            !(catalogUtils.catalogLibManager.totalCount == 0 && this.query.length > 0 && query.contains(
                this.query
            ))

        // Skipping here leaves isSearching true, since startSearch is never reached to reset the
        // other search flags.
        if (!isNewSearchQuery) {
            return
        }

        this.startSearch(query)
    }

    /**
     * Loads the catalog cards for the query in the given sort order and publishes the list, the
     * links of the bottom sheet, the facet counts and the resource types of the result. An error
     * goes to errorLiveData. isLoading turns true when the load has ended (the screen stops its
     * refresh indicator on it).
     */
    fun fetchAndLoadCatalogListItems(query: String, sortKey: String, isRefresh: Boolean = false) {
        isRefreshing.value = isRefresh
        scope.launch(Dispatchers.Main) {
            CatalogUtils.loadCatalogListItems(catalogUtils, query, sortKey).collect { result ->
                when (result) {
                    is Result.Success -> result.data?.let { metadata ->
                        // The facet counts of this result decide which facet values the filter
                        // and details screens still offer.
                        lastQuery = metadata.facetCountList
                        extras.clear()
                        extras.putAll(metadata.facetContentTypes)
                        bottomSheetItems.value = metadata.catalogBottomSheetItems
                        pendingItems.addAll(metadata.catalogItems)
                        val items = metadata.catalogItems
                        resultCount.value = items.size
                        showNoResults.value = items.isEmpty()
                        showContent.value = true
                        showList.value = items.isNotEmpty()
                        showResults.value = items.isNotEmpty()
                        showEmpty.value = items.isEmpty()
                        showFilter.value = CatalogFilterState.selectedFacets.isNotEmpty() ||
                                CatalogFilterState.appliedFilters.isNotEmpty()
                        isFilterVisible.value = true
                        itemsLoaded.value = true
                        catalogItems.value = items
                    }
                    is Result.Error -> errorLiveData.value = result.error
                }
                isSearching.value = false
                isRefreshing.value = false
                isLoading.value = true
            }
        }
    }

    /**
     * Loads the facets of the catalog for the filter screen.
     */
    fun fetchAndLoadCatalogFacetItems() {
        showFacetProgress.value = true
        viewModelScope.launch {
            catalogUtils.loadCatalogFacets().collect { result ->
                when (result) {
                    is Result.Success -> catalogFacets.value = result.data
                    is Result.Error -> LoggerProvider.sLogger.warn(
                        "ApplicationError : ${ErrorUtils.ErrorFactory.toJson(result.error)}", this::class.java
                    )
                }
                showFacetProgress.value = false
            }
        }
    }

    /**
     * The favourite action of the row at position: the item's state is flipped and saved.
     */
    fun onCatalogFavouriteClicked(position: Int) {
        val item = catalogItems.value?.getOrNull(position) ?: return
        item.isFavourite = !item.isFavourite
        if (item.isFavourite) {
            markAsFavorite(item, position, null)
        } else {
            unMarkAsFavorite(item, position, null)
        }
    }

    fun markAsFavorite(item: CatalogListItem, index: Int, href: String?) = saveFavorite(item, index, true)

    fun unMarkAsFavorite(item: CatalogListItem, index: Int, href: String?) = saveFavorite(item, index, false)

    /**
     * Sends the favourite state to the server; a failure restores the previous state and is shown.
     */
    private fun saveFavorite(item: CatalogListItem, index: Int, isFavourite: Boolean) {
        viewModelScope.launch {
            val result = contentLibManager.updateFavorite(item.resourceId, isFavourite)
            if (result.second != null) {
                item.isFavourite = !isFavourite
                errorLiveData.value = result.second
            }
            itemUpdatedPosition.value = index
        }
    }

    /** A link of the bottom sheet was chosen. */
    fun onItemClicked(item: BottomSheetItem) {
        selectedBottomSheetItem.value = item
    }

    /**
     * Directly sends NotifyClientRequest
     * To update view count of a resource Id
     */
    suspend fun sendNotifyClientAction(resourceId: String): String{
        LoggerProvider.sLogger.info("Trying to send NotifyClientAction Request to update View Count", CatalogViewModel::class.java)
        val result = contentLibManager.notifyClientAction(resourceId)

        // A failed request is logged but not raised, and the first value of the result is still
        // returned to the caller.
        if (result.second != null) {
            LoggerProvider.sLogger.warn("ApplicationError : ${ErrorUtils.ErrorFactory.toJson(result.second!!)}", this::class.java)
        }

        return result.first
    }
}
