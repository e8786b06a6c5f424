package com.sap.sac.defaults

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.z_2
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.discovery.DefaultFilterModel
import com.sap.sac.discovery.ListType
import com.sap.sac.discovery.ListingState
import com.sap.sac.discovery.ListingUtils
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.error.ApplicationError
import kotlinx.coroutines.launch
import storage.KeyValueStore

/**
 * Starts from a copy of the current global filter, so edits stay local until Apply publishes them.
 */
class DefaultFileViewModel(application: Application, contentLibManager: ContentLibRequests, scpKeyValueStore: KeyValueStore, listingUtils: ListingUtils) : AndroidViewModel(application) {

    val errors = z_2<ApplicationError>()
    val files:z_2<List<ResourceListItem>> = z_2<List<ResourceListItem>>()
    val message:z_2<String> = z_2<String>()
    @VisibleForTesting
    val keyValueStore: KeyValueStore = scpKeyValueStore
    val selectedFile = z_2<ResourceListItem>()
    @VisibleForTesting
    var fileList: List<ResourceListItem> = ArrayList()

    @VisibleForTesting
    val listingUtils: ListingUtils = listingUtils

    val loaded:z_2<Boolean>
    var query: String
    val hasResults:z_2<Boolean>
    val pendingFile:z_2<ResourceListItem>

    @JvmField
    val filterSettings: DefaultFilterModel

    /**
     * The filter settings are built from ListingState at construction, so reopening after Apply
     * shows the applied choices.
     */
    init {
        val listingState = ListingState.currentFilter
        filterSettings = DefaultFilterModel(listingState.orderBy, listingState.sortBy, listingState.filterBy, listingState.fileType)
        loaded = z_2(false)
        query = ""
        hasResults = z_2<Boolean>()
        pendingFile = z_2<ResourceListItem>()
    }

    fun getScpKeyValueStore():KeyValueStore{
        return this.keyValueStore
    }

/**
 * Re-filters the cached full list with the current query and publishes the result.
 */
fun refreshFileList() {
    files.l(listingUtils.filterResources(fileList,query, ListType.DEFAULT))
}

    /**
     * Collection runs in viewModelScope and stops when the view model is cleared.
     */
    fun initialize(tenantId: String?) {
        viewModelScope.launch {
            listingUtils.loadNodes(tenantId).collect(FileListCollector(this@DefaultFileViewModel))
        }
    }

}
