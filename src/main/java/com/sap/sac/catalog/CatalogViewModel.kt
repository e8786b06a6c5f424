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
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.home.FavoriteBroadcastReceiver
import com.sap.sac.lifecyclemanager.LifecycleFlags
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
    
    val errorLiveData = MutableLiveData<ApplicationError>()
    val catalogItems = MutableLiveData<MutableList<CatalogListItem>>()
    val bottomSheetItems = MutableLiveData<MutableList<BottomSheetItem>>()
    val selectedItem = MutableLiveData<CatalogListItem>()
    val itemsLoaded = MutableLiveData<Boolean>()
    var pendingItems = mutableListOf<CatalogListItem>()
    val isLoading = MutableLiveData<Boolean>(false)

    //Catalog Search
    val queryLiveData = MutableLiveData<String>()
    val isSearching = MutableLiveData<Boolean>()
    val resultCount = MutableLiveData<Int?>(null)
    val hasQuery = MutableLiveData<Boolean>()
    val showNoResults = MutableLiveData<Boolean>()
    val isFilterVisible = MutableLiveData<Boolean>()
    val showResultsHint = MutableLiveData<Boolean>()
    val showFacetProgress = MutableLiveData<Boolean>()
    val catalogFacets = MutableLiveData<List<CatalogFacet>>()
    val selectedBottomSheetItem = MutableLiveData<BottomSheetItem>()
    var query: String = ""
    var lastQuery: String = ""

    /**
     * Job and scope for search work;
     * both are cancelled and recreated on each search.
     */
    var job = SupervisorJob()
    var scope = CoroutineScope(job + Dispatchers.IO)
    /**
     * Using this only contains
     * ResourceDetail atm
     */
    val resourceDetail = MutableLiveData<CatalogListItem>()
    var extras = hashMapOf<String, String>()

    init {
        val eventCallback = EventCallback {}

        val favoriteBroadcastReceiver = FavoriteBroadcastReceiver()
        favoriteBroadcastReceiver.onEventCallback = eventCallback
        // The receiver is registered for the application context, so it is not tied to a single
        // screen.
        LocalBroadcastManager.getInstance(application.applicationContext).registerReceiver(favoriteBroadcastReceiver,
            IntentFilter(
                "EVENT_FAVORITE_CATALOG"))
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
        val sortKey = when (CatalogFilterState.instance.sortOrder) {
            SortOrder.ViewCount -> "view-count"
            SortOrder.AlphabeticAsc -> "name-asc"
            SortOrder.AlphabeticDesc -> "name-desc"
            SortOrder.MostRecents -> "recently-published"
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
