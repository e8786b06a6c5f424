/*
 * Runs resource searches for a search screen and publishes the results, messages and each view's
 * visibility through LiveData. Searches run on an IO scope that cancelSearch throws away and
 * rebuilds, so each new query stops the one before it, along with any favorite save or usage
 * tracking still on that scope. A query that extends the last successful network query is filtered
 * in memory against allResources instead of being fetched. Up to five recent queries are kept
 * newest first in the key-value store, and a favorite tap goes through a save, a delay and a local
 * broadcast that comes back into favoriteStatus. usageTrackingManager and usageTrackingOptions
 * must be set before a story is clicked.
 */
package com.sap.sac.search

import android.app.Application
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.epm.fpa.R
import com.sap.sac.discovery.ResourceTypes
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
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import storage.KeyValueStore
import app.usage.UsageTrackingStore

class GlobalSearchViewModel(
    application: Application,
    private val localBroadcastManager: LocalBroadcastManager,
    private val scpKeyValueSearch: KeyValueStore,
    internal val contentLibManager: ContentLibRequests,
    private val listingUtils: ListingUtils
) : AndroidViewModel(application) {
    var isLoading: Boolean=false

    /** isLoading under the name the screen uses: set while a loaded screen is shown again. */
    @set:JvmName("setLoadingAlias")
    var loading: Boolean
        get() = isLoading
        set(value) {
            // The setter gets another JVM name because isLoading already compiles to
            // setLoading(boolean), and this property's default setter would clash with it.
            isLoading = value
        }
    /**
     * A SupervisorJob, so one failed child does not cancel its siblings. cancelSearch replaces
     * both this job and searchScope, so code must read searchScope at launch time rather than keep
     * an old reference.
     */
    private var searchJob: Job = SupervisorJob()
    private var searchScope: CoroutineScope = CoroutineScope(searchJob + Dispatchers.IO)
    /**
     * Newest first and at most five; filled from the store only when getRecentQueries finds it
     * empty.
     */
    private var recentQueries: MutableList<String> = mutableListOf()
    val searchResults = MutableLiveData<List<ResourceListItem>>()
    val errorMessage = MutableLiveData<ApplicationError>()
    val selectedResource = MutableLiveData<ResourceListItem>()
    val favoriteResource = MutableLiveData<ResourceListItem>()
    val openResource = MutableLiveData<ResourceListItem>()
    /**
     * Query of the search in progress or last shown. searchQuery ignores a query equal to it, so
     * right after resetState an empty query does nothing.
     */
    var currentQuery: String = ""
    @JvmField val emptyMessage=MutableLiveData<String>()
    val progressVisibility = MutableLiveData<Int>()
    @JvmField val listVisibility = MutableLiveData<Int>()
    /**
     * Follows listVisibility: VISIBLE gives results_string and GONE gives no_results_string. Since
     * init sets listVisibility to GONE, the header starts with the no-results text.
     */
    @JvmField val headerText: LiveData<String> = listVisibility.map { value ->
        if (value == View.VISIBLE)
            application.getString(R.string.results_string)
        else
            application.getString(R.string.no_results_string)
    }
    /**
     * Only a network search with a nonempty result sets these two. The local filter reads them but
     * leaves them unchanged, so after fetching "sal", both "sale" and "sales" filter the same
     * stored list.
     */
    var lastSearchQuery:String=""
    var allResources:List<ResourceListItem> = listOf()
    @JvmField val resultsVisibility = MutableLiveData<Int>()
    @JvmField val emptyVisibility = MutableLiveData<Int>()
    /**
     * Starts null. broadcastFavoriteChange sets it to the tapped row after the wait even when the
     * save was refused, so the row is redrawn either way.
     */
    val favoritePosition = MutableLiveData<Int>(null)
    val favoriteStatus = MutableLiveData<ResourceListItem>()
    /**
     * Resource ids whose favorite toggle is still running; a second tap on the same resource
     * before it ends is ignored.
     */
    private val pendingFavorites = mutableSetOf<String>()
    private val favoriteReceiver = FavoriteBroadcastReceiver().apply {
        onEventCallback = { resource ->
            favoriteStatus.setValue(resource as ResourceListItem)
        }
    }

    /**
     * Both are read by trackListItemOpen when a story is clicked, and reading either one while it
     * is still unset throws.
     */
    lateinit var usageTrackingOptions: UsageTrackingStore

    lateinit var usageTrackingManager: UsageTrackingManager

    init {
        resetState()
        // Registered here and unregistered in onCleared(), so the receiver lives exactly as long as this
        // view model.
        localBroadcastManager.registerReceiver(favoriteReceiver, IntentFilter("EVENT_FAVORITE"))
    }

    override fun onCleared() {
        localBroadcastManager.unregisterReceiver(favoriteReceiver)
    }

    /**
     * Moves currentQuery to the front without duplicates and drops the oldest entry past five.
     * With a, b, c, d, e saved, saving c gives c, a, b, d, e, and then saving f gives f, c, a, b,
     * d. Does nothing while the store is not ready.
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
    /**
     * The recent queries, most recent first; read from the search store the first time they are
     * asked for.
     */
    fun getRecentQueries(): List<String> {
        // An empty stored list is read again on every call, since the cache stays empty.
        if (recentQueries.isEmpty() && scpKeyValueSearch.isReady()) {
            recentQueries = scpKeyValueSearch.getList("Recent List").toMutableList()
        }
        return recentQueries
    }

    /** A folder opens as a listing (through favoriteResource), a story in the story screen. */
    fun onListItemClicked(resource: ResourceListItem) {
        // Other resource types are ignored.
        when (resource.resourceType) {
            ResourceTypes.FOLDER -> favoriteResource.value = resource
            ResourceTypes.STORY -> {
                selectedResource.value = resource
                // Runs on the search scope, so a new search or resetState can cancel the tracking.
                searchScope.launch { trackListItemOpen(resource) }
            }
        }
    }

    /** Toggles the favorite of the result at this position. */
    fun onFavoriteClicked(position: Int) {
        // A position outside the current results, or having no results yet, does nothing.
        val resource = searchResults.value?.getOrNull(position) ?: return
        if (!pendingFavorites.add(resource.resourceId)) return
        // Read before anything runs, because broadcastFavoriteChange flips isFavourite on this
        // same object.
        val isFavorite = resource.isFavourite
        // Started on the search scope, so a new search cancels the save; broadcastFavoriteChange
        // then treats a cancelled save as not refused.
        val saved = searchScope.async { syncFavorite(this@GlobalSearchViewModel, resource, isFavorite) }
        // Runs on the main scope so that the setValue calls in broadcastFavoriteChange are
        // allowed. The id is freed only after both the 1300 ms wait and the save have finished.
        viewModelScope.launch {
            broadcastFavoriteChange(resource, isFavorite, this@GlobalSearchViewModel, position, saved)
            pendingFavorites.remove(resource.resourceId)
        }
    }

    /**
     * A cancelled job cannot start new coroutines, so a fresh job and scope are built each time;
     * anything launched on the old scope is stopped.
     */
    fun cancelSearch() {
        searchScope.cancel()
        searchJob.cancel()
        searchJob = SupervisorJob()
        searchScope = CoroutineScope(searchJob + Dispatchers.IO)
    }

    /**
     * Shows progress and hides every other view; init also calls it, which cancels the first job
     * right away.
     */
    fun resetState() {
        cancelSearch()
        emptyMessage.setValue(getApplication<Application>().getString(R.string.empty_search_message))
        currentQuery = ""
        emptyVisibility.setValue(View.GONE)
        progressVisibility.setValue(View.VISIBLE)
        listVisibility.setValue(View.GONE)
        resultsVisibility.setValue(View.GONE)
    }

    fun searchQuery(query: String) {
        if (query == currentQuery) {
            return
        } else if (!LifecycleFlags.observableFlag.isNetworkAvailable) {
            errorMessage.setValue(
                ErrorUtils.ErrorFactory.fromResponse(
                    null, "INTERNET_CONNECTION_UNAVAILABLE",
                )
            )
            return
        }
        // Cancels the previous search and any favorite save or tracking started on the old scope.
        cancelSearch()
        searchScope.launch {
            // Uses postValue because this runs on an IO thread. resultsVisibility VISIBLE,
            // together with the searching text, is the in-progress state.
            emptyMessage.postValue(getApplication<Application>().getString(R.string.searching_ellipses))
            listVisibility.postValue(View.GONE)
            emptyVisibility.postValue(View.GONE)
            resultsVisibility.postValue(View.VISIBLE)
            progressVisibility.postValue(View.GONE)
            // A query that extends the last fetched one is filtered locally instead of requested again
            if(lastSearchQuery.isNotBlank()&&query.startsWith(lastSearchQuery, ignoreCase = true)){
                currentQuery=query
                val filteredList=allResources.filter { resource ->
                   resource.name.contains(currentQuery, ignoreCase = true) ||
                           resource.description.contains(currentQuery, ignoreCase = true) ||
                           resource.createdBy.contains(currentQuery, ignoreCase = true) ||
                           resource.modifiedBy.contains(currentQuery, ignoreCase = true)
                }
                resultsVisibility.postValue(View.GONE)
                // An empty match hides the list but does not replace searchResults, so the old
                // list stays in it.
                if (filteredList.isEmpty()){
                    emptyVisibility.postValue(View.VISIBLE)
                } else {
                    listVisibility.postValue(View.VISIBLE)
                    searchResults.postValue(filteredList)
                }
            } else {
            // Set before the request and cleared when the search fails, so the same query can be
            // submitted again.
            currentQuery = query
            // The response text is parsed below only when no error came back.
            val (searchStringResponse, searchError) = contentLibManager.searchResources(query)
            if (searchError != null) {
                // A search cancelled by a newer one leaves that search's query and views alone.
                if (searchError.messageId != "SEARCH_JOB_CANCELLED") {
                    currentQuery = ""
                    resultsVisibility.postValue(View.GONE)
                }
                errorMessage.postValue(searchError)
                return@launch
            }
            // A malformed response, or one without a resources array, lands in the catch, which
            // clears currentQuery just as a failed request does.
            val resources = try {
                val searchJson = JSONObject(searchStringResponse)
                val JsonResourcesList: JSONArray = searchJson.getJSONArray("resources")
                ContentLibRequests.parseResources(JsonResourcesList)
            } catch (e: JSONException) {
                currentQuery = ""
                resultsVisibility.postValue(View.GONE)
                errorMessage.postValue(ErrorUtils.ErrorFactory.fromException(e, "RESPONSE_PARSE_EXCEPTION"))
                return@launch
            }
            val filteredResources = listingUtils.filterResources(resources)
            resultsVisibility.postValue(View.GONE)
            // An empty result keeps lastSearchQuery and allResources from the last nonempty
            // search, so a later query that extends that older query is still filtered locally.
            if(filteredResources.isEmpty()){
                emptyVisibility.postValue(View.VISIBLE)
            } else {
                lastSearchQuery=query
                allResources=filteredResources
                listVisibility.postValue(View.VISIBLE)
                searchResults.postValue(filteredResources)
            }
            }
        }
    }
}
