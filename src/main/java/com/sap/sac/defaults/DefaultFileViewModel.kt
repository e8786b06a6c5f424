/*
 * Holds the draft filter settings for the defaults screen and a per-tenant file list.
 * filterSettings is a new DefaultFilterModel copied field by field from
 * ListingState.defaultFilterModel, so edits stay local until the activity assigns it back.
 * initialize collects listingUtils.loadNodes into FileListCollector, which fills fileList, files,
 * hasResults, loaded and errors.
 */
package com.sap.sac.defaults

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.discovery.DefaultFilterModel
import com.sap.sac.discovery.ListType
import com.sap.sac.discovery.ListingState
import com.sap.sac.discovery.ListingUtils
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.error.ApplicationError
import kotlinx.coroutines.launch
import storage.KeyValueStore

class DefaultFileViewModel(application: Application, contentLibManager: ContentLibRequests, scpKeyValueStore: KeyValueStore, listingUtils: ListingUtils) : AndroidViewModel(application) {

    val errors = MutableLiveData<ApplicationError>()
    val files:MutableLiveData<List<ResourceListItem>> = MutableLiveData<List<ResourceListItem>>()
    val message:MutableLiveData<String> = MutableLiveData<String>()
    @VisibleForTesting
    val keyValueStore: KeyValueStore = scpKeyValueStore
    val selectedFile = MutableLiveData<ResourceListItem>()
    @VisibleForTesting
    var fileList: List<ResourceListItem> = ArrayList()

    @VisibleForTesting
    val listingUtils: ListingUtils = listingUtils

    val loaded:MutableLiveData<Boolean>
    var query: String
    val hasResults:MutableLiveData<Boolean>
    val pendingFile:MutableLiveData<ResourceListItem>

    @JvmField
    val filterSettings: DefaultFilterModel

    init {
        val listingState = ListingState.defaultFilterModel
        filterSettings = DefaultFilterModel(listingState.orderBy, listingState.sortBy, listingState.filterBy, listingState.fileType)
        loaded = MutableLiveData(false)
        query = ""
        hasResults = MutableLiveData<Boolean>()
        pendingFile = MutableLiveData<ResourceListItem>()
    }

    fun getScpKeyValueStore():KeyValueStore{
        return this.keyValueStore
    }

fun refreshFileList() {
    // setValue must run on the main thread; the collector calls this from viewModelScope, whose
    // dispatcher is the main one.
    files.setValue(listingUtils.filterResources(fileList,query, ListType.DEFAULT))
}

    fun initialize(tenantId: String?) {
        // Collection is cancelled when the view model is cleared; each call starts another
        // collection.
        viewModelScope.launch {
            listingUtils.loadNodes(tenantId).collect(FileListCollector(this@DefaultFileViewModel))
        }
    }

}
