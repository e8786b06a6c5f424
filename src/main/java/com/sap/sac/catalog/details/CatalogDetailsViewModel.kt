/*
 * Holds the LiveData state that the catalog details screen observes, together with the calls that
 * fill it. The fields marked @JvmField are exposed to Java callers as plain fields rather than
 * through getters. getListOfImages parses the image list for a resource and publishes through
 * hasImages whether any image after the first exists. onFavoriteClicked runs its save and
 * broadcast in viewModelScope, so they are cancelled when the view model is cleared.
 */
package com.sap.sac.catalog.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.catalog.service.CatalogLibManager
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.error.ApplicationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class CatalogDetailsViewModel(
    application: Application,
    val catalogLibManager: CatalogLibManager,
    private val catalogUtils: CatalogUtils,
    val contentLibManager: ContentLibRequests,
    val localBroadcastManager: LocalBroadcastManager
) : AndroidViewModel(application) {

    @JvmField
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val error = MutableLiveData<ApplicationError>()
    val catalogDetailsItems = MutableLiveData<List<CatalogDetailsListItem>>()
    @JvmField
    val isEmpty: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val tags = MutableLiveData<List<CatalogTagsListItem>>()
    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val isRefreshing = MutableLiveData<Boolean>()
    @JvmField
    val resourceId = MutableLiveData<String>()
    @JvmField
    val owner: MutableLiveData<String> = MutableLiveData()
    @JvmField
    val isAccessible =  MutableLiveData<Boolean>()
    val description: MutableLiveData<String> = MutableLiveData()
    @JvmField
    val lastUpdatedTime: MutableLiveData<String> = MutableLiveData()
    @JvmField
    val errorMessage = MutableLiveData<String>()
    init {
        MutableLiveData<Any>()
    }
    val selectedItem = MutableLiveData<CatalogDetailsListItem?>()
    val shareLink = MutableLiveData<String?>()
    @JvmField
    val hasImages = MutableLiveData<Boolean?>()
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val images = MutableLiveData<JSONArray?>()

    /** The facets of the item (its enhanced metadata), as the details screen reads them. */
    val facetFilters: MutableLiveData<JSONArray?>
        get() = images

    /**
     * The favourite state of the item was toggled on the details screen: it is saved on the server
     * and announced to the catalog list.
     */
    fun onFavoriteClicked(catalog: CatalogListItem) {
        // The save and the broadcast run in order in one coroutine, so the catalog list hears of
        // the change only after setCatalogFavorite returns; the value passed is the item's current
        // isFavourite.
        viewModelScope.launch {
            setCatalogFavorite(catalog, catalog.isFavourite)
            sendFavoriteBroadcast(catalog)
        }
    }

    suspend fun getListOfImages(resourceId: String): List<String> {
        // Only the first element of the returned pair is used, as JSON text. If that text is not a
        // JSON object or has no images array, JSONObject or getJSONArray throws JSONException,
        // which reaches the caller.
        val jsonString = catalogLibManager.getCatalogImages(resourceId).first
        val jsonObject = JSONObject(jsonString)
        // Extract the "images" JSONArray
        val imagesArray = jsonObject.getJSONArray("images")
        // Get the images from the JSONArray, starting from the second image (index 1)
        val imageUrls = mutableListOf<String>()
        // An images array of 3 entries yields 2 URLs; one of 0 or 1 entries yields an empty list
        // and sets hasImages to false.
        for (i in 1 until imagesArray.length()) {
            imageUrls.add(imagesArray.get(i).toString())
        }
        // LiveData.setValue may only be called on the main thread, so this function must be
        // resumed there by the time it reaches this line.
        hasImages.value = imageUrls.isNotEmpty()
        return imageUrls
    }


}
