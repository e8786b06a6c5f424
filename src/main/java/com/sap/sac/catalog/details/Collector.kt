/*
 * Consumes catalog detail results and spreads them over the view model's fields. An error result
 * only sets error. A success sets the link, text, tag, facet and item fields, then launches one
 * coroutine in viewModelScope for each non-EMPTY item. Each coroutine fetches that item's resource
 * details and copies the owner, description and modified time onto matching entries. isEmpty is
 * set true while fetches are pending and false when none remain.
 */
package com.sap.sac.catalog.details

import androidx.lifecycle.viewModelScope
import com.sap.epm.fpa.R
import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.catalog.utils.CatalogDetailsMetaData
import com.sap.sac.catalog.utils.CatalogDetailsOwnerData
import com.sap.sac.discovery.Result
import com.sap.sac.lifecyclemanager.SACApplication
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.util.DateFormatter

class Collector(private val viewModel:CatalogDetailsViewModel) : FlowCollector<Result<CatalogDetailsMetaData>> {
    override suspend fun emit(value: Result<CatalogDetailsMetaData>) {
        when (value) {
            is Result.Error -> {
                viewModel.error.value = value.error
            }
            is Result.Success -> {
                val body = value.data
                val lastUpdated = body.lastUpdated


                viewModel.errorMessage.value = body.lastUpdated
                viewModel.shareLink.value = body.contentLink
                // The card text fills the catalog_card_description format with a relative time
                // built from description's current value, followed by the lastUpdated value.
                viewModel.title.value = SACApplication.AppAccessors.getApp().getString(R.string.catalog_card_description).format(
                    DateFormatter.timeAgo(viewModel.description.value.toString()),
                    lastUpdated
                )
                viewModel.isLoading.value = body.tagsList.isNotEmpty()
                viewModel.tags.value = body.tagsList

                viewModel.isAccessible.value = body.catalogDetailsItem.isNotEmpty()
                viewModel.catalogDetailsItems.value = body.catalogDetailsItem

                // Example: three items with one of EMPTY resource type leave two to fetch, so
                // numberOfItem starts at 2; with zero items, isEmpty becomes false at once.
                val items = body.catalogDetailsItem.filter {
                    it.resourceTypes != CatalogResourceTypes.EMPTY
                }
                var numberOfItem = items.size
                if (numberOfItem == 0) {
                    viewModel.isEmpty.value = false
                }

                items.forEach {
                    var listOfImages: List<CatalogDetailsOwnerData>
                    // The counter drops before each launch, so only a coroutine that reads it at
                    // zero publishes the updated list.
                    numberOfItem--
                    viewModel.isEmpty.value = true
                    viewModel.viewModelScope.launch {
                        val resourceDetails = viewModel.catalogLibManager.getResourceDetailsFromResourceId(it.resourceId)
                        listOfImages = listOf(resourceDetails)

                        // Each fetch yields one resource matched by resourceId against every
                        // entry, so entries that share an id all get the same owner, description
                        // and time.
                        body.catalogDetailsItem.forEach {
                            for (b in listOfImages.filter { b -> b.resourceId == it.resourceId }) {
                                it.owner = b.createdByDisplayName
                                it.description = b.description
                                it.lastUpdatedTime = b.modifiedTime
                            }
                        }
                        if (numberOfItem == 0) {
                            viewModel.catalogDetailsItems.value = body.catalogDetailsItem
                            // The updated list is published first, and isEmpty is cleared 500 ms
                            // later.
                            kotlinx.coroutines.delay(500)
                            viewModel.isEmpty.value = false
                        }
                    }
                }
                viewModel.images.value = body.facetList
            }

        }
    }
}
