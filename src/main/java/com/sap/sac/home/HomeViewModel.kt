/*
 * Loads and holds the state of the home screen's three sections: favorites, recents and featured.
 * loadHomeData starts three requests at once on an IO coroutine scope through contentLibManager,
 * then posts each list along with a LOADING/EMPTY/NORMAL state. Mediators build the banner flag,
 * the page layout state and the refresh-finished flag from those states. A favorite toggle goes
 * through onFavoriteClicked, which calls the server, waits 1300 ms and then broadcasts
 * "EVENT_FAVORITE". The FavoriteObserver registered in init hands a resource either to
 * pendingFavorite or to updateResourceFavorite, which patches all three lists in place.
 */
package com.sap.sac.home

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.epm.fpa.R
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.CollatorComparator
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.discovery.ListingCategories
import com.sap.sac.discovery.Resource
import com.sap.sac.discovery.ResourceTypes
import com.sap.sac.error.ApplicationError
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import com.sap.sac.error.ErrorUtils.ErrorFactory as ErrorHandler
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.LocaleSettings
import logging.LoggerProvider
import org.json.JSONArray
import org.json.JSONObject
import app.usage.UsageTrackingStore

class HomeViewModel(
    application: Application,
    private val contentLibManager: ContentLibRequests,
    private val sacDefaultSettings: SelectedStoryHolder
) : AndroidViewModel(application) {

    /**
     * Set by selectResource from a position in filteredResources, not in any of the section lists.
     */
    val selectedResource = MutableLiveData<Resource>()

    // Error handling
    val errorLiveData = MutableLiveData<ApplicationError>()
    /**
     * Holds the featured resources sorted with FeaturedComparator; a failed load posts the current
     * list again rather than clearing it.
     */
    val featuredList = MutableLiveData<List<Resource>?>()
    val recentsList = MutableLiveData<List<Resource>?>()
    val storyClicked: MutableLiveData<Resource?> = MutableLiveData()
    val folderClicked: MutableLiveData<Resource?> = MutableLiveData()
    /**
     * The three index fields below are written by the HomeViewModelOn*FavoriteClicked1 callbacks
     * and by onSeeAllFavoriteClicked so the screen can redraw a single row.
     */
    val recentsFavoriteIndex: MutableLiveData<Int?> = MutableLiveData(null)
    val recentSeeAllIndex: MutableLiveData<Int?> = MutableLiveData(null)
    val featureFavoriteIndex: MutableLiveData<Int?> = MutableLiveData(null)
    /**
     * SupervisorJob keeps one failing section request from cancelling the other two running in the
     * same scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val favoritesList = MutableLiveData<MutableList<Resource>?>()
    val favoriteToggled = MutableLiveData(false)
    /**
     * Holds the resourceIds whose toggle is still inside its 1300 ms delay; a second click on the
     * same id in that window is dropped.
     */
    private val pendingFavoriteToggles = mutableSetOf<Any?>()
    val languageSettings = LocaleSettings()
    private var searchQuery: String = ""
    val filteredResources = MutableLiveData<List<Resource>?>()

    /**
     * Takes broadcast resources while something observes it; with no observer, the change goes
     * straight into the lists instead.
     */
    val pendingFavorite = MutableLiveData<Resource?>()

    /**
     * Receives the "EVENT_FAVORITE" broadcasts that onFavoriteClicked sends;
     * updateResourceFavorite writes LiveData values directly, so this callback must run on the
     * main thread.
     */
    private val favoriteObserver = FavoriteObserver { resource ->
        if (pendingFavorite.hasActiveObservers()) {
            pendingFavorite.value = resource
        } else {
            updateResourceFavorite(resource)
        }
    }

    val dividerVisibility = MutableLiveData<Int>()

    lateinit var usageTrackingManager: UsageTrackingManager
    lateinit var usageTrackingOptions: UsageTrackingStore

    /**
     * Chosen by computeHomePageState from the featured and recents states only; favorites never
     * affects it.
     */
    enum class HomePageState {
        NO_FEAT_RECENTS,
        NO_FEATURED,
        NO_RECENTS,
        NORMAL
    }

    enum class State {
        LOADING,
        EMPTY,
        NORMAL
    }
    /**
     * All three sections start as LOADING, so the loading animations show before the first
     * loadHomeData result arrives.
     */
    val favoritesState = MutableLiveData(State.LOADING)
    val recentsState = MutableLiveData(State.LOADING)
    val featuredState = MutableLiveData(State.LOADING)

    val homePageState = MediatorLiveData<HomePageState>()
    val bannerVisible = MediatorLiveData<Boolean>()
    val favoriteSeeAllIndex: MutableLiveData<Int?> = MutableLiveData(null)

    /**
     * Keeps the items whose name or description contains the query, ignoring case; a blank query
     * keeps every item. The result is always a new list, and because it is set with setValue, the
     * call must be made on the main thread.
     */
    fun filterResources(originalResourceList : List<Resource>) {
        var resources = originalResourceList
        if (searchQuery.isNotBlank()) {
            val query = searchQuery
            resources = resources.filter {
                it.name.contains(query, ignoreCase = true) || it.description.contains(query, ignoreCase = true)
            }
        }
        filteredResources.value = resources.toMutableList()
    }

    val featuredVisibility = MutableLiveData<Int>()
    val favoritesVisibility = MutableLiveData<Int>()
    val recentsVisibility = MutableLiveData<Int>()

    /**
     * Each animation flag is VISIBLE only while its section is LOADING, and GONE for both EMPTY
     * and NORMAL.
     */
    val favLottieVisibility: LiveData<Int> = favoritesState.map {
        if (it == HomeViewModel.State.LOADING)  View.VISIBLE else View.GONE
    }

    val recentLottieVisibility: LiveData<Int> = recentsState.map {
        if (it == HomeViewModel.State.LOADING)  View.VISIBLE else View.GONE
    }

    val featuredLottieVisibility: LiveData<Int> = featuredState.map {
        if (it == HomeViewModel.State.LOADING)  View.VISIBLE else View.GONE
    }

    val recentsDividerVisibility = MutableLiveData<Int>()

    /**
     * Only an EMPTY favorites section shows the empty view; LOADING hides it.
     */
    val favEmptyVisibilty: LiveData<Int> = favoritesState.map {
        if (it == HomeViewModel.State.EMPTY)  View.VISIBLE else View.GONE
    }

    /**
     * Registers the receiver first so favorite broadcasts reach this model from construction until
     * onCleared.
     */
    init {
        LocalBroadcastManager.getInstance(application.applicationContext)
            .registerReceiver(favoriteObserver, IntentFilter("EVENT_FAVORITE"))
        // The banner is recomputed whenever any section state changes, and it is true only when
        // all three are EMPTY.
        bannerVisible.addSource(favoritesState) {
            bannerVisible.value = areAllEmpty()
        }
        bannerVisible.addSource(recentsState) {
            bannerVisible.value = areAllEmpty()
        }
        bannerVisible.addSource(featuredState) {
            bannerVisible.value = areAllEmpty()
        }
        // The page state listens to recents and featured only, so favorites changes do not reshape
        // the layout.
        homePageState.addSource(recentsState) {
            homePageState.value = computeHomePageState()
        }
        homePageState.addSource(featuredState) {
            homePageState.value = computeHomePageState()
        }
        // Tablets get a visible divider and phones do not; this value is fixed for the model's
        // lifetime.
        dividerVisibility.value = when {
            application.resources.getBoolean(R.bool.isTablet) -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Unregistering stops later broadcasts from reaching this cleared model through the observer.
     */
    override fun onCleared() {
        LocalBroadcastManager
            .getInstance(getApplication<Application>())
            .unregisterReceiver(favoriteObserver)
    }

    /**
     * A section that is LOADING or unset counts as not empty, so the banner stays hidden during
     * any load.
     */
    fun areAllEmpty(): Boolean {
        return favoritesState.value == State.EMPTY &&
                featuredState.value == State.EMPTY &&
                recentsState.value == State.EMPTY
    }

    fun clearClickedItems() {
        folderClicked.value = null
        storyClicked.value = null
    }

    /**
     * Besides returning the state, this sets the section and divider visibility LiveData with
     * setValue, so it must run on the main thread. Any LOADING state falls through to NORMAL.
     * Example: featured NORMAL and recents EMPTY gives NO_RECENTS with recents GONE and featured
     * VISIBLE. Featured EMPTY with recents still LOADING gives NORMAL, and both sections stay
     * visible.
     */
    fun computeHomePageState(): HomePageState {
        val bothEmpty = featuredState.value == State.EMPTY
                && recentsState.value == State.EMPTY
        val featuredNormal = featuredState.value == State.NORMAL
        val recentsNormal = recentsState.value == State.NORMAL
        return when {
            bothEmpty -> {
                featuredVisibility.value = View.GONE
                recentsVisibility.value = View.GONE
                recentsDividerVisibility.value = View.VISIBLE
                HomePageState.NO_FEAT_RECENTS
            }
            featuredNormal && recentsState.value == State.EMPTY -> {
                recentsVisibility.value = View.GONE
                featuredVisibility.value = View.VISIBLE
                recentsDividerVisibility.value = View.GONE
                HomePageState.NO_RECENTS
            }

            recentsNormal && featuredState.value == State.EMPTY -> {
                featuredVisibility.value = View.GONE
                recentsVisibility.value = View.VISIBLE
                recentsDividerVisibility.value = View.GONE
                HomePageState.NO_FEATURED
            }
            else -> {
                featuredVisibility.value = View.VISIBLE
                recentsVisibility.value = View.VISIBLE
                recentsDividerVisibility.value = View.GONE
                HomePageState.NORMAL
            }
        }
    }

    /**
     * Reads the "resources" array from a JSON object; a missing key becomes an empty array, which
     * gives EMPTY. On a request or parse error, the previous list is posted again and its state
     * follows from it, so earlier content stays shown beside the error.
     */
    private fun getRecentsList() {
        coroutineScope.launch(Dispatchers.IO) {
            val (response, error) = contentLibManager.getRecentResources()
            if (error != null) {
                errorLiveData.postValue(error)
                recentsList.postValue(recentsList.value)
                recentsState.postValue(
                    if (recentsList.value.isNullOrEmpty()) State.EMPTY else State.NORMAL
                )
            } else {
                try {
                    val responseObjects =
                        JSONObject(response).optJSONArray("resources") ?: JSONArray()
                    val recents = ContentLibRequests.parseSharedResources(responseObjects)
                    recentsList.postValue(recents)
                    recentsState.postValue(
                        if (recents.isEmpty()) State.EMPTY else State.NORMAL
                    )
                } catch (e: Exception) {
                    val error = ErrorHandler.fromException(e, "RESPONSE_PARSE_EXCEPTION")
                    errorLiveData.postValue(error)
                    val msg = "getRecentsList parsing failed : ${ErrorHandler.toJson(error)}"
                    LoggerProvider.sLogger.e(HomeViewModel::class.java, msg, e)
                    recentsList.postValue(recentsList.value)
                    recentsState.postValue(
                        if (recentsList.value.isNullOrEmpty()) State.EMPTY else State.NORMAL
                    )
                }
            }
        }
    }


    /**
     * Throws when index is outside filteredResources; if that list is null, selectedResource
     * becomes null.
     */
    fun selectResource(index: Int) {
        selectedResource.value = filteredResources.value?.get(index)
    }

    /**
     * Returns (favorites, featured, recents) positions, with -1 for "not found". Example:
     * un-favoriting an item at favorites 2 that is also recents 0 and not featured returns (2, -1,
     * 0) and removes it from favorites. Adding leaves the favorites position at -1. Flags on
     * recents and featured entries are flipped in place, not by posting new lists.
     */
    private fun updateResourceFavorite(resource: Resource): Triple<Int, Int, Int> {
        var favoriteIndex = -1
        var featureIndex = -1
        var recentsIndex = -1

        if (resource.isFavourite) {
            // Adds without checking for an existing entry, so a resource that is already present
            // is added a second time. It then re-sorts by name into a new list.
            if (favoritesList.value == null) favoritesList.value = mutableListOf()
            favoritesList.value?.add(resource)
            val sortedList = favoritesList.value?.toList()
            favoritesList.value = sortResourcesByName(sortedList ?: emptyList())
        } else {
            favoritesList.value?.indexOfFirst { it.resourceId == resource.resourceId }?.let {
                favoriteIndex = it
                if (it != -1) {
                    favoritesList.value?.removeAt(it)
                    // Posts the same mutated list so that observers learn of the in-place
                    // removeAt.
                    favoritesList.postValue(favoritesList.value)
                }
            }
        }
        recentsList.value?.indexOfFirst { it.resourceId == resource.resourceId }?.let { index ->
            if (index != -1) {
                recentsIndex = index
                recentsList.value?.get(index)?.isFavourite = resource.isFavourite
            }
        }

        featuredList.value?.indexOfFirst { it.resourceId == resource.resourceId }?.let { index ->
            if (index != -1) {
                featureIndex = index
                featuredList.value?.get(index)?.isFavourite = resource.isFavourite
            }
        }
        favoritesState.value =
            if (favoritesList.value.isNullOrEmpty()) {
                State.EMPTY
            } else {
                State.NORMAL
            }
        // Hides the banner at once when favorites is non-empty, which is what areAllEmpty would
        // also give.
        if (favoritesState.value == State.NORMAL) {
            bannerVisible.value = false
        }
        return Triple(favoriteIndex, featureIndex, recentsIndex)
    }

    /**
     * With refresh true, all three sections go back to LOADING first, which shows the animations
     * and sets refreshFinished to false. With false, the old content stays on screen until the new
     * results are posted. The three requests run concurrently and may finish in any order.
     */
    fun loadHomeData(refresh: Boolean) {
        if (refresh) {
            featuredState.value = State.LOADING
            favoritesState.value = State.LOADING
            recentsState.value = State.LOADING
        }
        coroutineScope.launch {
            val (response, error) = contentLibManager.getFavoritesList()
            if (error != null) {
                errorLiveData.postValue(error)
                favoritesList.postValue(favoritesList.value)
                favoritesState.postValue(
                    if (favoritesList.value.isNullOrEmpty()) State.EMPTY else State.NORMAL
                )
            } else {
                try {
                    // The favorites response is a top-level JSON array, unlike recents and
                    // featured, which wrap theirs in a "resources" object.
                    val favoritesListItems = JSONArray(response)
                    val favorites =
                        ContentLibRequests.parseResources(favoritesListItems)
                    // Favorites are sorted with a collator for the current language code before
                    // they are posted.
                    favoritesList.postValue(sortResourcesByName(favorites))
                    favoritesState.postValue(
                        if (favorites.isEmpty()) State.EMPTY else State.NORMAL
                    )
                } catch (e: Exception) {
                    val error = ErrorHandler.fromException(e, "RESPONSE_PARSE_EXCEPTION")
                    errorLiveData.postValue(error)
                    val msg = "fetchFavorites parsing failed : ${ErrorHandler.toJson(error)}"
                    LoggerProvider.sLogger.e(HomeViewModel::class.java, msg, e)
                    favoritesList.postValue(favoritesList.value)
                    favoritesState.postValue(
                        if (favoritesList.value.isNullOrEmpty()) State.EMPTY else State.NORMAL
                    )
                }
            }
        }
        getRecentsList()
        coroutineScope.launch(Dispatchers.IO) {
            val (response, error) = contentLibManager.getFeaturedResources()
            if (error != null) {
                errorLiveData.postValue(error)
                featuredList.postValue(featuredList.value)
                featuredState.postValue(
                    if (featuredList.value.isNullOrEmpty()) State.EMPTY else State.NORMAL
                )
            } else {
                try {
                    val responseObjects =
                        JSONObject(response).optJSONArray("resources") ?: JSONArray()
                    val featured = ContentLibRequests.parseSharedResources(responseObjects)
                    featuredList.postValue(ArrayList(featured.sortedWith(FeaturedComparator())))
                    featuredState.postValue(
                        if (featured.isEmpty()) State.EMPTY else State.NORMAL
                    )
                } catch (e: Exception) {
                    val error = ErrorHandler.fromException(e, "RESPONSE_PARSE_EXCEPTION")
                    errorLiveData.postValue(error)
                    val msg = "getFeaturedList parsing failed : ${ErrorHandler.toJson(error)}"
                    LoggerProvider.sLogger.e(HomeViewModel::class.java, msg, e)
                    featuredList.postValue(featuredList.value)
                    featuredState.postValue(
                        if (featuredList.value.isNullOrEmpty()) State.EMPTY else State.NORMAL
                    )
                }
            }
        }
    }

    /**
     * A null resource does nothing. The id is removed from the pending set before awaiting the
     * server, so a slow server reply does not block a new click once 1300 ms have passed. Example:
     * click at 0 ms with a reply at 2000 ms; the await suspends until 2000 ms, then the flag
     * flips, onDone runs on the main thread, and the broadcast follows.
     */
    fun onFavoriteClicked(resource: Resource?, onDone: () -> Unit) {
        resource?.let {
            // The restricted category ids are ignored here and never toggled.
            if (it.resourceId in ListingCategories.restrictedResourceIds) return
            val originalValue = it.isFavourite
            // add returns false when the id is already pending, which drops a repeated click.
            if (!pendingFavoriteToggles.add(it.resourceId)) return
            // The UI flip and the broadcast come 1300 ms after the click, while the server call
            // starts right away. A failed setFavorite keeps the old state, which onDone redraws.
            val saved = coroutineScope.async(Dispatchers.IO) {
                contentLibManager.setFavorite(it.resourceId, !originalValue)
            }
            coroutineScope.launch(Dispatchers.Main) {
                delay(1300L)
                pendingFavoriteToggles.remove(it.resourceId)
                val failed = saved.await().second != null
                // onDone always runs, so a failed call still redraws the row with its unchanged
                // flag; only a success is broadcast.
                if (!failed) it.isFavourite = !originalValue
                onDone()
                if (failed) return@launch
                LocalBroadcastManager.getInstance(getApplication<Application>())
                    .sendBroadcast(
                        Intent("EVENT_FAVORITE")
                            .putExtra("RESOURCE_ID", it)
                    )
            }
        }
    }

    /**
     * Folders and stories are routed to separate one-shot LiveData, and other types are ignored.
     * Both lateinit tracking fields must be set before a story is clicked, or the tracking
     * coroutine throws. The options store is cleared first, so only this story's options are sent.
     */
    fun onListItemClicked(resource: Resource) {
        LoggerProvider.sLogger.i("Favorite List item clicked", HomeViewModel::class.java)
        when (resource.resourceType) {
            ResourceTypes.FOLDER -> folderClicked.value = resource
            ResourceTypes.STORY -> {
                storyClicked.value = resource
                CoroutineScope(Dispatchers.IO).launch {
                    usageTrackingOptions.clearOptions()
                    usageTrackingOptions.addOption("storyId", resource.resourceId)
                    usageTrackingOptions.addOption(
                        "sectionType", "Favorite"
                    )
                    usageTrackingManager.logEvent(
                        "Open Story",
                        "Home Screen",
                        usageTrackingOptions.options,
                        true
                    )
                }
            }
            else -> return
        }
    }

    /**
     * The index refers to filteredResources, and an index out of range throws. After the toggle,
     * onDone stores the same index so that the see-all list can redraw that row.
     */
    fun onSeeAllFavoriteClicked(index: Int) {
        val resToToggle = filteredResources.value?.get(index)
        onFavoriteClicked(resToToggle) {
            favoriteSeeAllIndex.value = index
        }
    }

    /**
     * Returns a new ArrayList, so callers such as favoritesList can mutate it without touching the
     * input.
     */
    fun sortResourcesByName(resources: List<Resource>): ArrayList<Resource> {
        val collator = Collator.getInstance(Locale(languageSettings.getLanguageCode()))
        return ArrayList(resources.sortedWith(CollatorComparator(collator)))
    }

    /**
     * Reads both keys before assigning either, so if either key is missing, neither default value
     * changes; the error is posted and logged instead. The writes to sacDefaultSettings.values
     * happen on the IO scope.
     */
    fun getStoryNameUsingId(resource: String) {
        coroutineScope.launch {
            val (responseObject, error) = contentLibManager.getContent(resource)
            if (error != null) {
                errorLiveData.postValue(error)
            } else {
                try {
                    val storyName = JSONObject(responseObject).getString("name")
                    val resourceType = JSONObject(responseObject).getString("resourceType")
                    val defaultValues = sacDefaultSettings.values
                    defaultValues.storyName = storyName
                    defaultValues.resourceType = resourceType
                } catch (e: Exception) {
                    val error = ErrorHandler.fromException(e, "RESPONSE_PARSE_EXCEPTION")
                    errorLiveData.postValue(error)
                    val msg = "getStoryNameUsingId parsing failed : ${ErrorHandler.toJson(error)}"
                    LoggerProvider.sLogger.e(HomeViewModel::class.java, msg, e)
                }
            }
        }
    }

    // The sections and one-shot events under the names the home screen reads them by.
    val recentResources: MutableLiveData<List<Resource>?>
        get() = recentsList
    val featuredResources: MutableLiveData<List<Resource>?>
        get() = featuredList
    val favoriteResources: MutableLiveData<MutableList<Resource>?>
        get() = favoritesList
    val folderToOpen: MutableLiveData<Resource?>
        get() = folderClicked
    val storyToOpen: MutableLiveData<Resource?>
        get() = storyClicked
    val removedFavorite: MutableLiveData<Resource?>
        get() = pendingFavorite
    val applicationError: MutableLiveData<ApplicationError>
        get() = errorLiveData
    val recentsChangedPosition: MutableLiveData<Int?>
        get() = recentsFavoriteIndex
    val featuredChangedPosition: MutableLiveData<Int?>
        get() = featureFavoriteIndex

    /** The resource whose info screen the home screen opens next. */
    val infoScreenResource = MutableLiveData<Resource?>()

    /** The favorites row position to redraw. */
    val favoritesChangedPosition: MutableLiveData<Int?> = MutableLiveData(null)

    /** True once no section is loading any more; the screen then ends its refresh indicator. */
    val refreshFinished = MediatorLiveData<Boolean>().apply {
        value = false
        // Checks all three states on each change. Example: favorites NORMAL, recents EMPTY and
        // featured LOADING gives false; once featured posts a result, this becomes true.
        val update = { _: State? ->
            value = listOf(favoritesState, recentsState, featuredState).none { it.value == State.LOADING }
        }
        addSource(favoritesState, update)
        addSource(recentsState, update)
        addSource(featuredState, update)
    }

    /** Per-section load counters the screen resets before a reload. */
    val recentsLoadCount = MutableLiveData(0)
    val featuredLoadCount = MutableLiveData(0)
    val favoritesLoadCount = MutableLiveData(0)

    /**
     * Clears both pending navigation targets so a consumed click does not fire again.
     */
    fun onResourceHandled() = clearClickedItems()

    fun toggleFavorite(resource: Resource?, onDone: () -> Unit) = onFavoriteClicked(resource, onDone)

    /** Applies the favorite change to the lists and returns (favorites, featured, recents) positions. */
    fun findResourcePositions(resource: Resource): Triple<Int, Int, Int> = updateResourceFavorite(resource)

    /** Loads the three sections again without putting them back into their loading state. */
    fun refresh() = loadHomeData(false)

    // The section states under the names the home layouts' bindings read (favorites, featured,
    // recents; phone and tablet layouts).
    @JvmField
    val showSignedInLiveData: MediatorLiveData<Boolean> = bannerVisible
    /**
     * These are the same LiveData instances, not copies, so a write to sectionsContentVisibility
     * or success changes featuredVisibility or recentsVisibility. appNoNetworkLiveData and
     * favoritesContainerVisibility are never changed in this class.
     */
    @JvmField
    val appNoNetworkLiveData = MutableLiveData(View.VISIBLE)
    @JvmField
    val favoritesLoadingVisibility: LiveData<Int> = favLottieVisibility
    @JvmField
    val favoritesContainerVisibility: LiveData<Int> = MutableLiveData(View.VISIBLE)
    @JvmField
    val favoritesContentVisibility: LiveData<Int> = favoritesState.map {
        if (it == State.EMPTY) View.GONE else View.VISIBLE
    }
    @JvmField
    val loading: LiveData<Int> = favoritesLoadingVisibility
    @JvmField
    val container: LiveData<Int> = favoritesContainerVisibility
    @JvmField
    val content: LiveData<Int> = favoritesContentVisibility
    @JvmField
    val sectionsLoadingVisibility: LiveData<Int> = featuredLottieVisibility
    @JvmField
    val sectionsContentVisibility: MutableLiveData<Int> = featuredVisibility
    @JvmField
    val sectionsEmptyVisibility: LiveData<Int> = featuredVisibility
    @JvmField
    val error: LiveData<Int> = recentLottieVisibility
    @JvmField
    val success: MutableLiveData<Int> = recentsVisibility
    @JvmField
    val empty: LiveData<Int> = recentsVisibility
}
