/*
 * Runs catalog lookups through CatalogLibManager inside cold flows that emit a Result: the
 * manager's error if it returns one, the parsed value on success, or a parse error when the JSON
 * is malformed. Item and facet loading follow that shape with different arrays and parsers, and a
 * helper maps a resource type to the type-and-subtype pair used for filtering. Nothing is
 * requested until a collector starts a flow.
 */
package com.sap.sac.catalog.utils

import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.catalog.filters.CatalogFacet
import com.sap.sac.catalog.filters.CatalogResourceTypeFilter
import com.sap.sac.catalog.service.CatalogLibManager
import com.sap.sac.discovery.ListingUtils
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.discovery.Result
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import logging.LoggerProvider

class CatalogUtils(val catalogLibManager: CatalogLibManager) {
    companion object {
        /**
         * Takes the CatalogUtils explicitly to reach its manager; query and sort pass straight
         * through, while the arguments 0 and 150 are fixed for every call.
         */
        fun loadCatalogListItems(
                catalogUtils: CatalogUtils,
                query: String,
                sort: String
        ): Flow<Result<CatalogListMetadata?>> = flow {
            val catalogRequest =
                    catalogUtils.catalogLibManager.sendCatalogRequest(
                            query,
                            0,
                            150,
                            sort
                    )
            // The manager answers with a pair of response text and error, and the error is checked
            // first so that no parse runs on a failed request.
            val catalogResponse: String? = catalogRequest.first
            val catalogError: ApplicationError? = catalogRequest.second

            if (catalogError != null) {
                emit(Result.Error(catalogError))
                return@flow
            }

            try {
                val catalogResponseJson = JSONObject(catalogResponse)
                // optJSONArray gives null when 'collections' is missing or not an array, and the
                // empty fallback below turns that into an empty parse instead of a failure.
                val catalogArray = catalogResponseJson.optJSONArray("collections")

                // Parse items data
                val catalogListMetadata =
                        catalogUtils.catalogLibManager.parseCatalogCards(
                                catalogArray ?: JSONArray()
                        )

                emit(Result.Success(catalogListMetadata))
            } catch (e: JSONException) {
                val parsingError =
                        ErrorUtils.ErrorFactory.fromException(e, "RESPONSE_PARSE_EXCEPTION")
                emit(Result.Error(parsingError))
                LoggerProvider.sLogger.error(
                        ListingUtils::class.java,
                        "catalogRequest parsing failed : ${ErrorUtils.ErrorFactory.toJson(parsingError)}",
                        e
                )
            }
        }

        fun createResourceTypeFilter(
                resourceType: CatalogResourceTypes
        ): CatalogResourceTypeFilter {
            // APPLICATION and INSIGHT map onto STORY with their own subtype, and any other type
            // pairs with itself and NONE; for example, INSIGHT gives (INSIGHT, (STORY, INSIGHT)).
            return when (resourceType) {
                CatalogResourceTypes.APPLICATION ->
                        CatalogResourceTypeFilter(
                                resourceType,
                                Pair(CatalogResourceTypes.STORY, ResourceSubTypes.APPLICATION)
                        )
                CatalogResourceTypes.INSIGHT ->
                        CatalogResourceTypeFilter(
                                resourceType,
                                Pair(CatalogResourceTypes.STORY, ResourceSubTypes.INSIGHT)
                        )
                else ->
                        CatalogResourceTypeFilter(resourceType, Pair(resourceType, ResourceSubTypes.NONE))
            }
        }
    }

    // Loads the list of catalog facets used by the filters.
    fun loadCatalogFacets(): Flow<Result<ArrayList<CatalogFacet>>> = flow {
        // Has the same error-then-parse shape as the list loader, but reads the 'facets' array and
        // hands it to CatalogLibManager.parseCatalogFilters; a missing key becomes an empty array,
        // so success can carry an empty list.
        val catalogRequest = catalogLibManager.getCatalogFilters()
        val catalogResponse: String? = catalogRequest.first
        val catalogError: ApplicationError? = catalogRequest.second
        if (catalogError != null) {
            emit(Result.Error(catalogError))
            return@flow
        }
        try {
            val jsonResponse = JSONObject(catalogResponse)
            val catalogFacets = jsonResponse.optJSONArray("facets") ?: JSONArray()
            val parsedFacetData: ArrayList<CatalogFacet> =
                    CatalogLibManager.parseCatalogFilters(catalogFacets)
            emit(Result.Success(parsedFacetData))
        } catch (e: JSONException) {
            val parsingError = ErrorUtils.ErrorFactory.fromException(e, "RESPONSE_PARSE_EXCEPTION")
            emit(Result.Error(parsingError))
            LoggerProvider.sLogger.error(
                    ListingUtils::class.java,
                    "catalogRequest parsing failed : ${ErrorUtils.ErrorFactory.toJson(parsingError)}",
                    e
            )
        }
    }
}
