/*
 * Holds the state of a files listing screen: it collects loaded nodes into items, derives the
 * shown list through ListingUtils.filterResources and exposes it, errors, progress and click
 * targets as LiveData. initialize starts a load whose results arrive through ResultCollector;
 * search text changes refresh nodes from items without fetching again. Favorite taps are saved in
 * the background, applied after a fixed delay and broadcast as EVENT_FAVORITE. The model's own
 * receiver, registered at construction and removed in onCleared, turns that broadcast into
 * favoriteItem.
 */
package com.sap.sac.discovery

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.sap.epm.fpa.R
import com.sap.sac.error.ApplicationError
import com.sap.sac.home.FavoriteBroadcastReceiver
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.usage.UsageTrackingStore

class ListingViewModel(application: Application, private val contentLibManager: ContentLibRequests,
    private val listingUtils: ListingUtils
) : AndroidViewModel(application) {

    /**
     * Both tracking fields are lateinit and must be set before a story is clicked, or
     * trackStoryOpen throws UninitializedPropertyAccessException.
     */
    lateinit var usageTrackingManager: UsageTrackingManager

    lateinit var usageTrackingOptions: UsageTrackingStore

    // Scope for work that runs off the main thread
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val errors = MutableLiveData<ApplicationError>()

    val nodes = MutableLiveData<List<ResourceListItem>>()
    val openedItem = MutableLiveData<ResourceListItem>()
    val clickedItem = MutableLiveData<ResourceListItem>()
    val favoriteItem = MutableLiveData<ResourceListItem>()
    /**
     * The full unfiltered result of the last non-empty load; the collector replaces this
     * reference, and fetchedNodes reads whichever list it currently holds.
     */
    var items = mutableListOf<ResourceListItem>()

    /** The loaded items under the name the screen clears before a reload. */
    val fetchedNodes: MutableList<ResourceListItem>
        get() = items

    /** Whether the screen shows its search bar; set by the screen's scrolling. */
    val searchVisibility = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData(false)
    /**
     * Holds the search text set by updateSearchText; updateDisplayedFiles passes it to
     * filterResources as searchText.
     */
    var currentPath = ""
    val hasItems = MutableLiveData<Boolean>()
    val favoritePosition = MutableLiveData<Int?>(null)
    /**
     * Resource ids whose favorite change is waiting out the delay; a second tap on the same id in
     * that time is ignored.
     */
    private val pendingFavorites = mutableSetOf<String>()
    val selectedFile = MutableLiveData<ResourceListItem>()
private val favoriteReceiver = FavoriteBroadcastReceiver().apply {
        onEventCallback = {
            // The changed resource goes to favoriteItem; the screen finds it in the nodes by id.
            (it as? ResourceListItem)?.let { resource -> favoriteItem.postValue(resource) }
        }
    }

    @JvmField
    val progressVisible = MediatorLiveData<Boolean>()

    /** The progress flag under the name the phone layout's binding reads. */
    @JvmField
    val inProgress: LiveData<Boolean> = progressVisible

    init {
        // Progress shows while nodes holds null and hides once any list, even an empty one, is
        // posted there.
        nodes.also { progressVisible.addSource(it) { value -> progressVisible.value = (value == null) } }
    }

    @JvmField
    val title = MutableLiveData<String>()

    init {
        updateTitle()
        LocalBroadcastManager.getInstance(application.applicationContext)
            .registerReceiver(favoriteReceiver, IntentFilter("EVENT_FAVORITE"))

    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication<Application>())
            .unregisterReceiver(favoriteReceiver)
    }

    /**
     * With nothing loaded the shown list is left as it is; setting nodes.value requires the main
     * thread.
     */
    fun updateDisplayedFiles() {
        if(items.isNotEmpty()) {
            val filteredItems = listingUtils.filterResources(items, currentPath, ListType.FILES)
            nodes.value = filteredItems
        }
    }

    fun initialize(path: String?) {
        // Shown at once, and hidden by the progress source only when a list reaches nodes.
        progressVisible.value = true

        // The flow sets no dispatcher of its own, so its body and the collector run in
        // viewModelScope and stop when the model is cleared.
        viewModelScope.launch {
            listingUtils.loadNodes(path)
                .collect(ResultCollector(this@ListingViewModel))
        }
    }

    fun updateTitle() {
        val styedFormat = SACApplication.appContext.getString(R.string.files_item_count)
        val context: Context = SACApplication.appContext
        // Modules other than public, shared and favorites fill the format with an empty label.
        val folderString = when (ListingState.currentModule) {
            TrackingModuleType.MODULE_PUBLIC -> context.getString(R.string.public_folder_singular)
            TrackingModuleType.MODULE_SHARED -> context.getString(R.string.shared_folder_singular)
            TrackingModuleType.MODULE_FAVORITES -> context.getString(R.string.favorites_folder_singular)
            else -> {
                ""
            }
        }
        val formattedTitle = String.format(styedFormat, folderString)
        title.value = formattedTitle
    }

    /** The search text filters the loaded items by name and description. */
    fun updateSearchText(text: String) {
        currentPath = text
        updateDisplayedFiles()
    }

    /** A folder opens as a new listing, a story in the story screen. */
    fun onListItemClicked(resource: ResourceListItem) {
        // Other resource types are ignored; only a story click is recorded for usage tracking, off
        // the main thread.
        when (resource.resourceType) {
            ResourceTypes.FOLDER -> openedItem.value = resource
            ResourceTypes.STORY -> {
                clickedItem.value = resource
                backgroundScope.launch { trackStoryOpen(resource) }
            }
        }
    }

    /** Toggles the favorite of the item at this position of the shown list. */
    fun onFavoriteClicked(position: Int) {
        // A position outside the shown list does nothing.
        val resource = nodes.value?.getOrNull(position) ?: return
        if (!pendingFavorites.add(resource.resourceId)) return
        val isFavorite = resource.isFavourite
        // The save starts at once on the IO scope, asking the server for the opposite of the
        // current flag.
        val saved = backgroundScope.async { saveFavorite(resource, isFavorite) }
        viewModelScope.launch { delayFavoriteUpdate(resource, isFavorite, position, saved) }
    }

    private suspend fun delayFavoriteUpdate(
        resource: ResourceListItem, isFavorite: Boolean, itemIndex: Int,
        saved: Deferred<Pair<String, ApplicationError?>>
    ) {
        // The local flag and the row update wait 1300 ms; the tap guard is lifted after that wait,
        // before the save result is awaited.
        delay(1300L)
        pendingFavorites.remove(resource.resourceId)
        // The item takes the inverse of the state passed in, unless the server refused it; the
        // row is redrawn either way.
        val failed = saved.await().second != null
        // For example, a non-favorite item is saved as favorite and, if the save returns no error,
        // its isFavourite becomes true.
        if (!failed) resource.isFavourite = !isFavorite
        // Send custom event for UI Update
        favoritePosition.postValue(itemIndex)
        // Only a saved change is broadcast; this model's receiver, and any other registered for
        // EVENT_FAVORITE, gets the resource.
        if (failed) return
        val favoriteIntent = Intent("EVENT_FAVORITE")
        favoriteIntent.putExtra("RESOURCE_ID", resource)
        LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(favoriteIntent)
    }

    private suspend fun saveFavorite(resource: ResourceListItem, isFavourite: Boolean): Pair<String, ApplicationError?> {
            return contentLibManager.setFavorite(resource.resourceId, !isFavourite)
    }

    private  fun trackStoryOpen(resource: ResourceListItem) {

        // Entries from an earlier story are cleared so only this story id is sent.
        usageTrackingOptions.clearEntries()
        usageTrackingOptions.putEntry("storyId", resource.resourceId)
        usageTrackingManager.trackAction(
            "Open Story",
            "Files Screen",
            usageTrackingOptions.entries,
            true
        );
    }

    class ResultCollector(private val model: ListingViewModel) : FlowCollector<Result<MutableList<ResourceListItem>>> {
        override suspend fun emit(value: Result<MutableList<ResourceListItem>>) {
            when (value) {
                is Result.Error -> {
                    // Errors only post to errors; nodes and progress are left untouched.
                    model.errors.postValue(value.error)
                }

                is Result.Success -> {
                    val items = value.data
                    // An empty result clears items and posts an empty list straight to nodes,
                    // skipping the filters.
                    if(items.isEmpty()) {
                        model.run {
                            this.items.clear()
                            hasItems.postValue(false)
                            nodes.postValue(items)
                        }
                    } else {
                        model.run {
                            hasItems.postValue(true)
                            // A result equal to the loaded items is not shown again; a new one
                            // replaces items and is filtered with the current search text and
                            // filter model.
                            if(this.items != items) {
                                this.items = items
                                updateDisplayedFiles()
                            }
                        }
                    }
                    model.isLoading.postValue(true)
                }
            }
        }
    }
}
