/*
 * Fetches one catalog's details by resource id and wraps the outcome in a Result inside a cold
 * flow. The flow is collected by a Collector bound to this view model, so the call suspends until
 * the single emission has been handled.
 */
package com.sap.sac.catalog.details

import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.catalog.service.CatalogLibManager
import com.sap.sac.catalog.utils.CatalogDetailsMetaData
import com.sap.sac.discovery.ListingUtils
import com.sap.sac.discovery.Result
import com.sap.sac.error.ErrorUtils
import kotlinx.coroutines.flow.flow
import logging.LoggerProvider
import org.json.JSONException
import org.json.JSONObject

suspend fun CatalogDetailsViewModel.initializeCatalogDetails(catalog:CatalogListItem) {
    flow<Result<CatalogDetailsMetaData>> {

        val (catalogResponse,error) = catalogLibManager.sendCatalogDetailsRequest(catalog.resourceId)
        // When an error is returned, the response is not parsed.
        if (error != null) {
            emit(Result.Error(error))
        } else {
            try {
                val response = CatalogLibManager.parseCatalogInfo(JSONObject(catalogResponse))
                emit(Result.Success(response))
            } catch (e: JSONException) {
                val errorItem =
                    ErrorUtils.fromException(e, "RESPONSE_PARSE_EXCEPTION")
                emit(Result.Error(errorItem))
                LoggerProvider.sLogger.logError(
                    ListingUtils::class.java,
                    "catalogRequest parsing failed : " + ErrorUtils.toJson(errorItem),
                    e
                )
            }
        }
    }.collect(Collector(this))
}
