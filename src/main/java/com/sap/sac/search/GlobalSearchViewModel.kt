package com.sap.sac.search

import android.app.Application
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.P_2
import androidx.lifecycle.a_2
import androidx.lifecycle.y_2
import androidx.lifecycle.z_2
import com.sap.epm.fpa.R
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.discovery.ListingUtils
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.home.FavoriteBroadcastReceiver
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import storage.KeyValueStore
import app.usage.UsageTrackingStore

/**
 * Holds global search state and caches the last non-empty remote result so that queries extending
 * it are filtered locally.
 */
class GlobalSearchViewModel(
    application: Application,
    private val localBroadcastManager: u0.a_2,
    private val scpKeyValueSearch: KeyValueStore,
    internal val contentLibManager: ContentLibRequests,
    private val listingUtils: ListingUtils
) : a_2(application) {
    var isLoading: Boolean=false
    /**
     * Job and scope are always replaced together in cancelSearch, because a cancelled scope cannot
     * launch new work.
     */
    private var searchJob: Job = SupervisorJob()
    private var searchScope: CoroutineScope = CoroutineScope(searchJob + Dispatchers.IO)
    private var recentQueries: MutableList<String> = mutableListOf()
    val searchResults = z_2<List<ResourceListItem>>()
    val errorMessage = z_2<ApplicationError>()
    val selectedResource = z_2<ResourceListItem>()
    val favoriteResource = z_2<ResourceListItem>()
    val openResource = z_2<ResourceListItem>()
    var currentQuery: String = ""
    val emptyMessage=z_2<String>()
    val progressVisibility = z_2<Int>()
    val listVisibility = z_2<Int>()
    /**
     * Derived from listVisibility: VISIBLE gives the results header, and any other value,
     * including GONE, gives the no-results header.
     */
    val headerText: y_2<String> = P_2.a(listVisibility) { value ->
        if (value == View.VISIBLE)
            application.getString(R.string.results_string)
        else
            application.getString(R.string.no_results_string)
    }
    /**
     * Set only when a remote search returns a non-empty list, so an empty result keeps the earlier
     * cache and prefix.
     */
    var lastSearchQuery:String=""
    var allResources:List<ResourceListItem> = listOf()
    val resultsVisibility = z_2<Int>()
    val emptyVisibility = z_2<Int>()
    val favoritePosition = z_2<Int>(null)
    val favoriteStatus = z_2<ResourceListItem>()
    private val favoriteReceiver = FavoriteBroadcastReceiver().apply {
        onEventCallback = { resource ->
            favoriteStatus.l(resource)
        }
    }

    internal lateinit var usageTrackingOptions: UsageTrackingStore

    internal lateinit var usageTrackingManager: UsageTrackingManager

    init {
        resetState()
        // Registered here and unregistered in d(), so the receiver lives exactly as long as this
        // view model.
        localBroadcastManager.b(favoriteReceiver, IntentFilter("EVENT_FAVORITE"))
    }

    override fun d() {
        localBroadcastManager.d(favoriteReceiver)
    }

    /**
     * Keeps at most 5 queries, most recent first, with a repeated query moved to the front. For
     * example, [a,b,c,d,e] plus f gives [f,a,b,c,d]. Nothing changes while the store is not ready,
     * and an empty currentQuery is saved like any other.
     */
    fun saveRecentSearch() {
        if(scpKeyValueSearch.isReady()){
            if (recentQueries.contains(currentQuery)) {
                recentQueries.remove(currentQuery)
            }
            recentQueries.add(0, currentQuery)
            if(recentQueries.size>5) recentQueries.removeAt(recentQueries.size-1)
            scpKeyValueSearch.saveList(recentQueries,"Recent List")
        }
    }
    fun cancelSearch() {
        // Cancelling the scope cancels searchJob; the explicit call also covers a job no longer
        // tied to this scope.
        searchScope.cancel()
        searchJob.cancel()
        searchJob = SupervisorJob()
        searchScope = CoroutineScope(searchJob + Dispatchers.IO)
    }

    /**
     * Starts from the progress state with the list, results and empty views hidden.
     */
    fun resetState() {
        cancelSearch()
        emptyMessage.l(e<Application>().getString(R.string.empty_search_message))
        currentQuery = ""
        emptyVisibility.l(View.GONE)
        progressVisibility.l(View.VISIBLE)
        listVisibility.l(View.GONE)
        resultsVisibility.l(View.GONE)
    }

    fun searchQuery(query: String) {
        if (query == currentQuery) {
            return
        } else if (!LifecycleFlags.observableFlag.isNetworkAvailable) {
            errorMessage.l(
                ErrorUtils.fromResponse(
                    null, "INTERNET_CONNECTION_UNAVAILABLE",
                )
            )
            return
        }
        // Stops the previous in-flight search so its late results cannot overwrite this query's.
        cancelSearch()
        searchScope.launch {
            emptyMessage.i(e<Application>().getString(R.string.searching_ellipses))
            listVisibility.i(View.GONE)
            emptyVisibility.i(View.GONE)
            resultsVisibility.i(View.VISIBLE)
            progressVisibility.i(View.GONE)
            // A query that extends the last fetched one is filtered locally instead of requested again
            if(lastSearchQuery.isNotBlank()&&query.startsWith(lastSearchQuery, ignoreCase = true)){
                currentQuery=query
                val filteredList=allResources.filter { resource ->
                   resource.name.contains(currentQuery, ignoreCase = true) ||
                           resource.description.contains(currentQuery, ignoreCase = true) ||
                           resource.createdBy.contains(currentQuery, ignoreCase = true) ||
                           resource.modifiedBy.contains(currentQuery, ignoreCase = true)
                }
                resultsVisibility.i(View.GONE)
                if (filteredList.isEmpty()){
                    emptyVisibility.i(View.VISIBLE)
                } else {
                    listVisibility.i(View.VISIBLE)
                    searchResults.i(filteredList)
                }
            } else {
            // Set before the request, so after a failed search the same query is ignored at the
            // equality check above.
            currentQuery = query
            val (searchStringResponse, searchError) = contentLibManager.searchResources(query)
            if (searchError != null) {
                errorMessage.i(searchError)
                return@launch
            }
            // JSONObject and getJSONArray throw JSONException on malformed text or a missing
            // "resources" key.
            val searchJson = JSONObject(searchStringResponse)
            val JsonResourcesList: JSONArray = searchJson.getJSONArray("resources")
            val resources = contentLibManager.parseResources(JsonResourcesList)
            val filteredResources = listingUtils.filterResources(resources)
            resultsVisibility.i(View.GONE)
            if(filteredResources.isEmpty()){
                emptyVisibility.i(View.VISIBLE)
            } else {
                // Only non-empty results become the cache used for local prefix filtering.
                lastSearchQuery=query
                allResources=filteredResources
                listVisibility.i(View.VISIBLE)
                searchResults.i(filteredResources)
            }
            }
        }
    }
}
