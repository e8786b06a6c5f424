package com.sap.sac.search

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.error.ApplicationError
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

/**
 * Waits 1300 ms, flips isFavourite unless the server refused it, records the position, then
 * broadcasts the resource under "RESOURCE_ID" on the "EVENT_FAVORITE" action that the view model
 * listens to.
 */
internal suspend fun broadcastFavoriteChange(
    searchResult: ResourceListItem,
    isFavorite: Boolean,
    viewModelInstance: GlobalSearchViewModel,
    position: Int,
    saved: Deferred<Pair<String, ApplicationError?>>
) {
    delay(1300)
    // A new search cancels the save (it runs in the search scope); only a refused one keeps the
    // old state.
    saved.join()
    val failed = !saved.isCancelled && saved.await().second != null
    if (!failed) searchResult.isFavourite = !isFavorite
    viewModelInstance.favoritePosition.setValue(position)
    if (failed) return
    val favIntent = Intent("EVENT_FAVORITE")
    favIntent.putExtra("RESOURCE_ID", searchResult)
    LocalBroadcastManager.getInstance(viewModelInstance.getApplication<Application>()).sendBroadcast(favIntent)
}

internal suspend fun syncFavorite(
    viewModel: GlobalSearchViewModel,
    resource: ResourceListItem,
    isFavorite: Boolean
): Pair<String, ApplicationError?> {
    // isFavorite is the state before the toggle, so the server receives its inverse.
    return viewModel.contentLibManager.updateFavourite(
        resource.resourceId,
        !isFavorite
    )
}

internal suspend fun GlobalSearchViewModel.trackListItemOpen(
    resource:ResourceListItem
){
    usageTrackingManager.trackCountEvent(
        "Select From Search Results",
        "Global Search Screen"
    )
    // Cleared first so keys from an earlier event are not sent with this story's id.
    usageTrackingOptions.clear()
    usageTrackingOptions.put("storyId", resource.resourceId)
    usageTrackingManager.trackTimeEvent(
        "Open Story",
        "Global Search Screen",
        usageTrackingOptions.options, true
    )
}
