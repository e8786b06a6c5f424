/*
 * Backs the discovery screens with LiveData fields that views observe, some of them mapped to
 * visibility values. Network work runs on an IO coroutine scope, and results come back through
 * postValue. Loading bookmarks fetches them, parses the JSON and then publishes either the items
 * or an error. A favorite click broadcasts the change locally before the server call is made.
 */
package com.sap.sac.discovery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bookmarks.BookmarkListItem
import com.sap.cloud.mobile.fiori.qrcode.VisibilityMapper
import com.sap.sac.connection.ui.ValueMapper
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.session.SACSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerProvider
import org.json.JSONArray
import org.json.JSONObject

class DiscoveryViewModel(
    application: Application,
    val sacSessionManager: SACSessionManager,
    val contentLibManager: ContentLibRequests,
    val localBroadcastManager: LocalBroadcastManager,
) : AndroidViewModel(application) {

    /**
     * SupervisorJob stops one failed launch from cancelling the others. Dispatchers.IO keeps the
     * requests off the main thread, which is why every result below is posted rather than set.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField val pathLiveData = MutableLiveData<String>()
    val nameLiveData = MutableLiveData<String>()
    @JvmField val countLiveData = MutableLiveData<Int>()
    val selectedCountLiveData = MutableLiveData<Int>()

    @JvmField val messageLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * A blank message maps to GONE and any other message to VISIBLE. The mapper casts the value to
     * String, so a posted null would fail.
     */
    @JvmField val messageVisibility = messageLiveData.map(ViewVisibilityMapper(0))

    @JvmField val searchTextLiveData: MutableLiveData<String> = MutableLiveData()

    @JvmField val searchTextVisibility = searchTextLiveData.map(ValueMapper(2))

    @JvmField val qrCodeLiveData: MutableLiveData<String> = MutableLiveData()
    @JvmField val qrCodeVisibility = qrCodeLiveData.map(VisibilityMapper<String>(2))

    @JvmField val loadingLiveData = MutableLiveData<Boolean>()
    val refreshLiveData = MutableLiveData<Boolean>()

    @JvmField val titleLiveData = MutableLiveData<String>()
    /**
     * Receives both request errors and parse failures from loadBookmarks.
     */
    val errorLiveData = MutableLiveData<ApplicationError>()
    val itemsLiveData = MutableLiveData<List<BookmarkListItem>>()
    @JvmField val emptyLiveData = MutableLiveData<Boolean>()

    /** The session manager under the name the info screen uses. */
    val sessionManager: SACSessionManager
        get() = sacSessionManager

    /**
     * Loads the app bookmarks of the resource on [scope] and publishes them to itemsLiveData, or a
     * failure to errorLiveData.
     */
    fun loadBookmarks(resourceId: String) {
        scope.launch {
            // The result splits into a response and an error. A non-null error is published and
            // parsing is skipped.
            val (response, error) = contentLibManager.getAppBookmarks(resourceId)
            if (error != null) {
                errorLiveData.postValue(error)
                return@launch
            }
            // Every exception from parsing, including malformed JSON and failures inside
            // parseBookmarks, becomes an error tagged RESPONSE_PARSE_EXCEPTION. That error is
            // posted and also logged in its JSON form.
            try {
                // A response without a "bookmarks" key parses as an empty array.
                val contents = JSONObject(response).optJSONArray("bookmarks") ?: JSONArray()
                itemsLiveData.postValue(ContentLibRequests.parseBookmarks(contents))
            } catch (exception: Exception) {
                val applicationError =
                    ErrorUtils.ErrorFactory.fromException(exception, "RESPONSE_PARSE_EXCEPTION")
                errorLiveData.postValue(applicationError)
                LoggerProvider.sLogger.error(
                    javaClass,
                    "loadAppBookmarks failed: ${ErrorUtils.ErrorFactory.toJson(applicationError)}",
                    exception
                )
            }
        }
    }

    /**
     * Sends the resource's new favorite state (already toggled by the screen) to the server and
     * tells the other screens through the "EVENT_FAVORITE" broadcast.
     */
    fun onFavoriteClicked(resource: ResourceListItem) {
        // The broadcast is sent before the server call and does not depend on it, and the whole
        // item goes along as the RESOURCE_ID extra.
        localBroadcastManager.sendBroadcast(
            Intent().setAction("EVENT_FAVORITE").putExtra("RESOURCE_ID", resource)
        )
        scope.launch {
            // Sends the isFavourite value exactly as the screen left it.
            contentLibManager.setFavorite(resource.resourceId, resource.isFavourite)
        }
    }
}
