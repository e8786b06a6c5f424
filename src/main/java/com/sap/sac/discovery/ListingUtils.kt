package com.sap.sac.discovery

import com.sap.sac.error.ErrorUtils
import kotlinx.coroutines.flow.flow
import logging.LoggerProvider
import org.json.JSONArray
import org.json.JSONException

class ListingUtils(
    private val contentLibManager: ContentLibRequests
) {

    /**
     * Null or empty parentId loads the repository root view; any other value loads that node's
     * children. The flow emits exactly one Result per collection.
     */
    fun loadNodes(parentId: String?) = flow {
        val fetchResult =
                if (parentId.isNullOrEmpty()) {
                    contentLibManager.getRepoView()
                } else {
                    contentLibManager.getSubNodes(parentId)
                }

        val json = fetchResult.first
        val error = fetchResult.second

        // A fetch error ends the flow without parsing, so the caller never receives both an error
        // and data.
        if (error != null) {
            emit(Result.Error(error))
            return@flow
        }

        // A response that is not a valid JSON array is reported as a parse error
        try {
            val dataElement = JSONArray(json)
            val items = contentLibManager.parseSharedResources(dataElement)

            emit(Result.Success(items))
        } catch (e: JSONException) {
            // The parse error is emitted before it is logged.
            val parseError = ErrorUtils.ErrorFactory.fromException(e, "RESPONSE_PARSE_EXCEPTION")
            emit(Result.Error(parseError))

            LoggerProvider.sLogger.error(
                ListingUtils::class.java,
                "getSubNodes parsing failed : ${ErrorUtils.ErrorFactory.toJson(parseError)}",
                e
            )
        }
    }
}
