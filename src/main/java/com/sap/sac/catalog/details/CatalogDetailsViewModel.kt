package com.sap.sac.catalog.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sap.sac.catalog.service.CatalogLibManager
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.error.ApplicationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the state of the catalog details screen as LiveData for the UI.
 */
class CatalogDetailsViewModel(
    application: Application,
    private val catalogLibManager: CatalogLibManager,
    private val catalogUtils: CatalogUtils,
    private val contentLibManager: ContentLibRequests,
    private val localBroadcastManager: localbroadcast.LocalBroadcastHelper
) : AndroidViewModel(application) {

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val error = MutableLiveData<ApplicationError>()
    val catalogDetailsItems = MutableLiveData<List<CatalogDetailsListItem>>()
    val isEmpty: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val tags = MutableLiveData<List<CatalogTagsListItem>>()
    val title = MutableLiveData<String>()
    val isRefreshing = MutableLiveData<Boolean>()
    val resourceId = MutableLiveData<String>()
    val owner: MutableLiveData<String> = MutableLiveData()
    val isAccessible =  MutableLiveData<Boolean>()
    val description: MutableLiveData<String> = MutableLiveData()
    val lastUpdatedTime: MutableLiveData<String> = MutableLiveData()
    val errorMessage = MutableLiveData<String>()
    init {
        MutableLiveData<Any>()
    }
    val selectedItem = MutableLiveData<CatalogDetailsListItem?>()
    val shareLink = MutableLiveData<String?>()
    val hasImages = MutableLiveData<Boolean?>()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val images = MutableLiveData<JSONArray?>()

    /**
     * Returns image URLs, skipping index 0 of the "images" array; five entries yield four URLs,
     * and one entry yields none.
     */
    suspend fun getListOfImages(resourceId: String?): List<String> {
        val jsonString = catalogLibManager.getCatalogImages(resourceId).first
        // Throws if the response is not a JSON object or lacks an "images" array.
        val jsonObject = JSONObject(jsonString)
        // Extract the "images" JSONArray
        val imagesArray = jsonObject.getJSONArray("images")
        // Get the images from the JSONArray, starting from the second image (index 1)
        val imageUrls = mutableListOf<String>()
        for (i in 1 until imagesArray.length()) {
            imageUrls.add(imagesArray.get(i).toString())
        }
        // Uses setValue, which LiveData allows only on the main thread, so the caller must resume
        // here on it.
        hasImages.value = imageUrls.isNotEmpty()
        return imageUrls
    }


}
