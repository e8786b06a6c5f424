/*
 * Applies each result of the node-loading flow to DefaultFileViewModel's LiveData, with posted
 * values.
 */
package com.sap.sac.defaults

import com.sap.sac.discovery.Result
import com.sap.sac.discovery.ResourceListItem
import kotlinx.coroutines.flow.FlowCollector

class FileListCollector(private val model: DefaultFileViewModel) : FlowCollector<Result<out List<ResourceListItem>>> {
    override suspend fun emit(it: Result<out List<ResourceListItem>>) {
        when (it) {
            is Result.Success -> {
            // An empty success is posted as is, without filtering.
            if (it.data.isEmpty()) {
                model.hasResults.postValue(false)
                model.fileList = it.data
                model.files.postValue(it.data)
            } else {
                model.hasResults.postValue(true)
                // List equality skips re-filtering when the same items arrive again.
                if (model.fileList != it.data) {
                    model.fileList = it.data
                    model.refreshFileList()
                }
            }
            // Set after any success; an error posts only to errors and leaves loaded unchanged.
            model.loaded.postValue(true)
        }
            is Result.Error -> model.errors.postValue(it.error)
        }
    }


}
