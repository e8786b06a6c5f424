/*
 * Builds JSON request bodies for a content library endpoint, sends them, and turns the JSON
 * listings that come back into ResourceItem and BookmarkListItem lists. Most public suspend
 * methods build a body with a companion builder and pass it to sendRequest. sendRequest wraps the
 * body in an action/data envelope, checks the internet flag, calls fetchContentLib with the tenant
 * id and language, and returns a pair of raw body text and an ApplicationError. searchResources
 * repeats that path inline so it can report cancellation on its own, and getAppBookmarks uses a
 * separate bookmark service. Every failure path returns "[]" as the text, so callers must check
 * the error half. The parsers take JSONArray input and make no network calls; feature flags read
 * at build and parse time change which options, filters and entries appear.
 */
package com.sap.sac.discovery

import app.bookmarks.api.BookmarkService
import app.bookmarks.BookmarkListItem
import com.sap.sac.connectionmanager.AuthConfig
import com.sap.sac.connectionmanager.ConnectionSettings
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.CookieInterceptor
import com.sap.sac.connectionmanager.CookieStoreInterceptor
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils.ErrorFactory as ExceptionModelConverter
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import app.features.FeatureFlags
import logging.LoggerProvider
import network.RetrofitFactory
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import app.util.DataAccessLanguage
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

/**
 * Holds no fields; each call rereads the shared connection, auth, lifecycle and session
 * singletons, so requests follow whatever tenant and base URL are current at call time.
 */
class ContentLibRequests {
    /**
     * Sends a searchAllResources request built by buildSearchRequest and returns the raw body
     * text. Unlike sendRequest, it catches CancellationException before the general handler, so a
     * cancelled search is reported as SEARCH_JOB_CANCELLED instead of GENERIC_EXCEPTION. The
     * exception is not rethrown, so the caller gets an ordinary return value.
     */
    suspend fun searchResources(queryString: String): Pair<String, ApplicationError?> {
        // The empty JSON array text, returned on every failure path and when a successful response
        // has a null body.
        val httpCode = "[]"
        LoggerProvider.sLogger.info("Trying to send Listing search Request", ContentLibRequests::class.java)
        var error:ApplicationError? = null
        // Connectivity is checked before any request is built; when it is false, error becomes
        // INTERNET_CONNECTION_UNAVAILABLE and control falls through to the final return.
        if (LifecycleFlags.getInstance().isInternetAvailable) {
            //Doing a network call
            try {
                val response: Response<String?>
                // A new proxied service is built for every call from the current connection base
                // URL, so a changed connection applies from the next search on.
                val service =
                    SACApplication.getApp().buildProxiedRequest(ConnectionState.getShared().connection.getBaseUrl()).createDiscoveryService()

                val jsonObj = JSONObject()
                jsonObj.put("action", "searchAllResources")
                var jsonBody = buildSearchRequest(queryString)
                jsonObj.put("data", jsonBody)

                // The envelope goes out as a string together with the current tenant id and the
                // AuthConfig language; the cast narrows the result to a string response.
                response = service.fetchContentLib(
                    ConnectionState.getShared().connection.getTenantId(),
                    jsonObj.toString(),
                    AuthConfig.getShared().language
                ) as Response<String?>
                LoggerProvider.info("Received Search response", this::class.java)
                if (response.isSuccessful) {
                    LoggerProvider
                        .debug("Server returned with a valid response ", ContentLibRequests::class.java)
                    // A 2xx response with a null body still counts as success and yields "[]" with
                    // a null error.
                    return Pair(response.body() ?: httpCode, error)
                } else {
                    LoggerProvider
                        .debug("Server returned with an error", ContentLibRequests::class.java)
                    // For non-2xx responses the converter gets the response and HTTP_500 as the
                    // code to apply; control then reaches the final return with "[]".
                    error = ExceptionModelConverter.fromResponse(
                        response as Response<ResponseBody?>,
                        "HTTP_500"
                    )
                    LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
                }
            } catch (e: CancellationException) {
                LoggerProvider.sLogger.debug("Search is cancelled", this::class.java)
                // This handler must stay above the Exception handler: CancellationException is
                // itself an Exception, so the order of the handlers decides which code is
                // reported.
                error = ExceptionModelConverter.fromResponse(null, "SEARCH_JOB_CANCELLED")
                LoggerProvider.sLogger.error("Search is cancelled", ContentLibRequests::class.java)
            } catch (e: Exception) {
                LoggerProvider.sLogger
                    .debug("Server returned with an error", this::class.java)
                // Any other throw, including one from building the request body, becomes
                // GENERIC_EXCEPTION.
                error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
                LoggerProvider.sLogger.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            }
        } else {
            error = ExceptionModelConverter.fromResponse(null, "INTERNET_CONNECTION_UNAVAILABLE")
        }
        // Reached when the device is offline, when the response is non-2xx, or after a caught
        // exception; in each case error is already set.
        return Pair(httpCode, error)
    }

    /**
     * Asks searchAllResources for recently accessed stories. The try here only guards building the
     * body, because sendRequest catches its own network failures and returns an error pair instead
     * of throwing.
     */
    suspend fun getRecentResources(): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send getRecentResources request", ContentLibRequests::class.java)
        LoggerProvider.sLogger.info("Trying to Send getRecentResources request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildRecentSearchRequest()
            return sendRequest(requestAction = "searchAllResources", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getRecentResources returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Fetches the bookmarks of one resource through BookmarkService, not through the content
     * library envelope, and returns the raw body text that parseBookmarks reads.
     */
    suspend fun getAppBookmarks(resourceId: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.info("Trying to send getAppBookmarks Request", ContentLibRequests::class.java)
        var error: ApplicationError? = null
        // When offline, returns early with "[]" and INTERNET_CONNECTION_UNAVAILABLE, before any
        // client is built.
        if (!LifecycleFlags.getInstance().isInternetAvailable) {
            error = ExceptionModelConverter.fromResponse(null, "INTERNET_CONNECTION_UNAVAILABLE")
            return Pair("[]", error)
        }
        try {
            //Doing a network call
            val service = SACApplication.getApp().buildProxiedRequest(ConnectionState.getShared().connection.getBaseUrl()).value as RetrofitFactory
            val bookmarkService= service.createRetrofit(CookieInterceptor(), CookieStoreInterceptor())
                .create(BookmarkService::class.java)

            val response = bookmarkService.fetchAppBookmarks(
                1,
                true,
                resourceId,
                ConnectionState.getShared().connection.getTenantId(),
                System.currentTimeMillis()
            ) as Response<String>
            LoggerProvider.info("Received response", this::class.java)
            if (response.isSuccessful) {
                LoggerProvider
                    .debug("Server returned with a valid response ", ContentLibRequests::class.java)
                // On success a null body falls back to "[]", and error is still null.
                return Pair(response.body() ?: "[]", error)
            } else {
                LoggerProvider.debug("Server returned with an error", ContentLibRequests::class.java)
                // Unlike searchResources, this non-2xx path returns immediately with the converted
                // error.
                error = ExceptionModelConverter.fromResponse(response as Response<ResponseBody?>, "HTTP_500")
                LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
                return Pair("[]", error)
            }
        } catch (e: Exception) {
            LoggerProvider.sLogger.warn(this::class.java, "Exception found in making connection : " + e.message, null)
            // Any throw during the call is reported as a GENERIC_EXCEPTION error.
            error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            return Pair("[]", error)
        }
    }

    /**
     * Lists the user's favorites by sending getSubNodes for the FAVORITES_ node of the session
     * user name, with the same resource type filter that folder listings use.
     */
    suspend fun getFavoritesList(): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send getFavoritesList request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildFavoritesRequest()
            return sendRequest(requestAction = "getSubNodes", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getFavoritesList returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Searches for featured stories. The body differs from the recent search only in its
     * criterion: featured true instead of recentlyAccessed 15.
     */
    suspend fun getFeaturedResources(): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send getFeaturedResources request", ContentLibRequests::class.java)
        LoggerProvider.sLogger.info("Trying to Send getFeaturedResources request", ContentLibRequests::class.java)
        //Doing a network call
        try {
            val jsonBody = buildFeaturedSearchRequest()
            return sendRequest(requestAction = "searchAllResources", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getFeaturedResources returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Requests the repository view rooted at the user's private folder. Any throw while building
     * the body is turned into GENERIC_EXCEPTION here rather than propagating.
     */
    suspend fun getRepoView(): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send GetRepoView request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildRepoViewRequest()
            return sendRequest(requestAction = "getRepoView", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "GetRepoView returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Fetches the named metadata fields of one resource id through the getResourceEx action.
     */
    suspend fun getResourceEx(resourceId: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send getResourceEx request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildResourceExRequest(resourceId)
            return sendRequest(requestAction = "getResourceEx", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getResourceEx returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Works like getResourceEx, but the id is wrapped in a one-element resourceIds array and a
     * wider metadata set is requested.
     */
    suspend fun getResourcesEx(resourceId: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send getResourcesEx request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildResourcesExRequest(resourceId)
            return sendRequest(requestAction = "getResourcesEx", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getResourcesEx returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Lists the children of the given node, newest created first, limited by the resource type
     * filter.
     */
    suspend fun getSubNodes(resourceId: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send GetSubNodes request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildSubNodesRequest(resourceId)
            return sendRequest(requestAction = "getSubNodes", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getSubNodes returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Fetches the content of the story with the given id through the getContent action.
     */
    suspend fun getContent(resourceId: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send getContent request", ContentLibRequests::class.java)
        LoggerProvider.sLogger.info("Trying to Send getContent request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildContentRequest(resourceId)
            return sendRequest(requestAction = "getContent", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(
                ContentLibRequests::class.java,
                "getContent returned with : " + e.message,
                null
            )
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /** setFavorite under the names the catalog and search callers use. */
    suspend fun updateFavorite(resourceId: String, isFav: Boolean) = setFavorite(resourceId, isFav)

    suspend fun updateFavourite(resourceId: String, isFav: Boolean) = setFavorite(resourceId, isFav)

    /** The companion's request option builder, for callers holding an instance. */
    fun withEnhancedProperties(params: JSONObject): JSONObject = Companion.withEnhancedProperties(params)

    /**
     * Sends setFav with a one-element resourceIds list and the isFav flag. A throw while building
     * is reported through fromResponse with HTTP_500 rather than fromException, so the exception
     * message appears only in the warning log.
     */
    suspend fun setFavorite(resourceId: String, isFav: Boolean): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Send Favorite request", ContentLibRequests::class.java)
        LoggerProvider.sLogger.info("Trying to send Favorite request", ContentLibRequests::class.java)
        try {
            val jsonBody = buildSetFavoriteBody(resourceId, isFav)
            return sendRequest(requestAction = "setFav", requestBody = jsonBody)
        } catch (e: Exception) {
            LoggerProvider.warn(this::class.java, "SetFavorite returned with : " + e.message, null)
            val error = ExceptionModelConverter.fromResponse(null, "HTTP_500")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Reports a resource.view client action for the id, with resourceId nested under data; the
     * response body is returned unparsed.
     */
    suspend fun notifyClientAction(resourceId: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Trying to send NotifyClientAction request", ContentLibRequests::class.java)
        try {
            val actionBody = JSONObject()
            val resourceData = JSONObject()
            actionBody.put("id", "resource.view")
            resourceData.put("resourceId", resourceId)
            actionBody.put("data", resourceData)
            return sendRequest(requestAction = "notifyClientAction", requestBody = actionBody)
        } catch (e: Exception) {
            LoggerProvider.warn(this::class.java, "getResourcesEx returned with : " + e.message,null)
            val error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
            LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
            return Pair("[]", error)
        }
    }

    /**
     * Shared transport for every envelope action except search. It returns the body, or "[]", with
     * a null error on 2xx, and "[]" with an error otherwise. Its catch covers Exception, which
     * includes CancellationException, so cancellation of the calling coroutine comes back as
     * GENERIC_EXCEPTION instead of being rethrown.
     */
    suspend fun sendRequest(requestAction:String, requestBody:JSONObject): Pair<String, ApplicationError?> {
        var error:ApplicationError? = null
        var response: Response<String>
        LoggerProvider.sLogger.info("Trying to send ${requestAction} Request", ContentLibRequests::class.java)
        if (LifecycleFlags.getInstance().isInternetAvailable) {
            //Doing a network call
            try {
                val service = SACApplication.getApp().buildProxiedRequest(ConnectionState.getShared().connection.getBaseUrl())
                    .createDiscoveryService()

                val jsonObj = JSONObject()
                // The server receives a body like
                // {"action":"setFav","data":{"isFav":true,"resourceIds":["id"]}}, the action name
                // beside the builder's object.
                jsonObj.put("action", requestAction)
                jsonObj.put("data", requestBody)

                response = service.fetchContentLib(
                    ConnectionState.getShared().connection.getTenantId(),
                    jsonObj.toString(),
                    AuthConfig.getShared().language
                ) as Response<String>
                LoggerProvider.info("Received response", this::class.java)
                if (response.isSuccessful) {
                    LoggerProvider
                        .debug("Server returned with a valid response ", ContentLibRequests::class.java)
                    return Pair(response.body() ?: "[]", null)
                } else {
                    LoggerProvider
                        .debug("Server returned with an error", ContentLibRequests::class.java)
                    // A non-2xx response does not return here; it falls through to the final
                    // return with the converted error.
                    error = ExceptionModelConverter.fromResponse(
                        response as Response<ResponseBody?>,
                        "HTTP_500"
                    )

                    LoggerProvider.error("ApplicationError : ${ExceptionModelConverter.toJson(error)}", ContentLibRequests::class.java)
                }
            } catch (e: Exception) {
                LoggerProvider.sLogger
                    .warn(this::class.java, "Exception found in making connection : " + e.message, null)
                // Any throw during the call is reported as a GENERIC_EXCEPTION error.
                error = ExceptionModelConverter.fromException(e, "GENERIC_EXCEPTION")
                return Pair("[]", error)
            }
        } else {
            // Offline, no request is built and the final return yields "[]" with
            // INTERNET_CONNECTION_UNAVAILABLE.
            error = ExceptionModelConverter.fromResponse(null, "INTERNET_CONNECTION_UNAVAILABLE")
        }
        return Pair("[]", error)
    }

    /**
     * Body for recently accessed stories: STORY type, recentlyAccessed 15, the session's data
     * access language and the default metadata set. allowAuthOverride is the boolean false here,
     * where buildSearchRequest sends 0.
     */
    fun buildRecentSearchRequest(): JSONObject {
        val searchRequest = JSONObject()
        val searchCriteria = JSONObject()
        searchCriteria.put("resourceTypes", "STORY")
        searchCriteria.put("dataAccessLanguage", DataAccessLanguage.resolveDataAccessLanguage(SessionHelper.getInstance().detector))
        searchCriteria.put("recentlyAccessed", 15)

        // Called with no argument, so only STORY is extended and FOLDER gets no entry.
        searchCriteria.put("resourceTypesExtended", buildResourceTypesExtended())

        searchRequest.put("allowAuthOverride", false)
        searchRequest.put("metadataDefinition", buildDefaultProperties())
        searchRequest.put("searchCriteria", searchCriteria)
        return searchRequest
    }

    /**
     * Body for featured stories, built like the recent request but with featured true in place of
     * recentlyAccessed.
     */
    fun buildFeaturedSearchRequest(): JSONObject {
        val searchRequest = JSONObject()
        val searchCriteria = JSONObject()
        val featured = true

        searchCriteria.put("featured", featured)
        searchCriteria.put("resourceTypes", ResourceTypes.STORY)
        searchCriteria.put("dataAccessLanguage", DataAccessLanguage.resolveDataAccessLanguage(SessionHelper.getInstance().detector))
        searchCriteria.put(
            "resourceTypesExtended",
            buildResourceTypesExtended()
        )
        searchRequest.put("allowAuthOverride", false)
        searchRequest.put("metadataDefinition", buildDefaultProperties())
        searchRequest.put("searchCriteria", searchCriteria)

        return searchRequest
    }

    /**
     * Builders and parsers that need no instance. The builders read feature flags and session
     * state on every call, so the same call can produce a different body after a flag changes.
     */
    companion object {
        /**
         * Full-text search body. It asks for a metadata set flagged with 1, every ResourceTypes
         * constant, STORY and FOLDER extensions, and a parentResourceIds scope over the user's
         * private root and the public, samples and shared roots.
         */
        fun buildSearchRequest(queryString: String): JSONObject {
            val searchRequest = JSONObject()
            val metadata = JSONObject()
            metadata.put("accessTime", 1)
            metadata.put("ancestorInfo", 1)
            metadata.put("createdBy", 1)
            metadata.put("createdByDisplayName", 1)
            metadata.put("createdTime", 1)
            metadata.put("description", 1)
            metadata.put("epmMetadata", 1)
            metadata.put("favResId", 1)
            metadata.put("featured", 1)
            metadata.put("mobileSupport", 1)
            metadata.put("modifiedBy", 1)
            metadata.put("modifiedByDisplayName", 1)
            metadata.put("modifiedTime", 1)
            metadata.put("name", 1)
            metadata.put("ownerType", 1)
            metadata.put("resourceSubtype", 1)
            metadata.put("resourceType", 1)
            // With INFRA_ENHANCED_PROPERTIES on, STORY_OPTIMIZED_INFO is requested, so results can
            // carry the enhancedProperties that extractPropertiesOfRegularObject reads to set
            // storyOptimizedInfoMode.
            if (FeatureFlags.isEnabled("INFRA_ENHANCED_PROPERTIES")) {
                val enhancedProperties = JSONArray(arrayOf("STORY_OPTIMIZED_INFO"))
                metadata.put("enhancedProperties", enhancedProperties)
            }
            val searchCriteria = JSONObject()
            var resourceTypes = ""
            // Joins the constant names with ";" in declaration order. The blank check lets the
            // first name start the string, so two constants STORY then FOLDER would give
            // "STORY;FOLDER" with no leading separator.
            for (type in ResourceTypes.values()) {
                if (resourceTypes.isBlank()) {
                    resourceTypes = type.name
                } else {
                    resourceTypes += ";" + type.name
                }
            }
            searchCriteria.put("resourceTypes", resourceTypes)
            searchCriteria.put("value", queryString)
            searchCriteria.put("dataAccessLanguage", DataAccessLanguage.resolveDataAccessLanguage(SessionHelper.getInstance().detector))
            searchCriteria.put(
                "resourceTypesExtended",
                buildResourceTypesExtended(true)
            )

            // The private root itself is excluded, the public, samples and shared roots are included
            val parentResourceIdsObj = JSONObject()
            val privateFolderObj = JSONObject().put("includeSelf", false)
            // The private root key is PRIVATE_ followed by the connection token, the same id that
            // buildRepoViewRequest uses as its resourceId.
            parentResourceIdsObj.put("PRIVATE_" + ConnectionSettings.INSTANCE.token, privateFolderObj)
            parentResourceIdsObj.put("PUBLIC", JSONObject().put("includeSelf", true))
            parentResourceIdsObj.put("SAMPLES", JSONObject().put("includeSelf", true))
            parentResourceIdsObj.put("SHARED", JSONObject().put("includeSelf", true))
            searchCriteria.put("parentResourceIds", parentResourceIdsObj)

            searchRequest.put("allowAuthOverride", 0)
            searchRequest.put("metadataDefinition", metadata)
            searchRequest.put("searchCriteria", searchCriteria)
            return searchRequest
        }

        /**
         * Repository view body rooted at the private folder of the current token, carrying the
         * resource type filter and an options object.
         */
        fun buildRepoViewRequest(): JSONObject {
            val searchRequest = JSONObject()

            searchRequest.put("resourceId", "PRIVATE_" + ConnectionSettings.INSTANCE.token)
            searchRequest.put("filter", buildResourceTypeFilter())
            val jsonObject = JSONObject()
            // With the flag on, withEnhancedProperties adds fetchEnhancedProperties to jsonObject
            // and returns that same object. With it off, the result is a new empty object and
            // jsonObject stays empty, so either branch below then puts an empty options object.
            val optionsObj = withEnhancedProperties(jsonObject)
            if (optionsObj != JSONObject()) {
                searchRequest.put("options", optionsObj)
            } else {
                searchRequest.put("options", jsonObject)
            }
            return searchRequest
        }

        /**
         * Body for a child listing: the resource type filter plus a sort on createdTime with
         * descending given as the string "true".
         */
        fun buildSubNodesRequest(resourceId: String): JSONObject {
            val searchRequest = JSONObject()
            searchRequest.put("resourceId", resourceId)
            searchRequest.put("filter", buildResourceTypeFilter())
            val optionsObj = JSONObject()

            val defaultSortObj = JSONObject()
            val sortDefinitionObj = JSONObject()
            sortDefinitionObj.put("key", "createdTime")
            sortDefinitionObj.put("descending", "true")
            defaultSortObj.put("sortDefinition", sortDefinitionObj)
            optionsObj.put("sort", defaultSortObj)
            // With the flag on, the result is optionsObj itself with fetchEnhancedProperties
            // added, so its length is 2 and it is used. With the flag off, the new empty object
            // has length 0 and the sort-only optionsObj is used. Either way the sort stays in the
            // request.
            val optionsObject = withEnhancedProperties(optionsObj)
            if (optionsObject.length() > 0) {
                searchRequest.put("options", optionsObject)
            } else {
                searchRequest.put("options", optionsObj)
            }
            return searchRequest
        }

        /**
         * Body for a single resource naming the metadata fields to return; ancestorPath asks for
         * each ancestor's access and name. The second description put overwrites the first with
         * the same value, so the key appears once.
         */
        fun buildResourceExRequest(resourceId: String): JSONObject {
            val searchRequest = JSONObject()
            searchRequest.put("resourceId", resourceId)
            val metadata = JSONObject()
            metadata.put("name", true)
            metadata.put("spaceId", true)
            metadata.put("description", true)
            metadata.put("modifiedTime", true)
            metadata.put("createdTime", true)
            metadata.put("description", true)
            val ancestorPath = JSONObject()
            ancestorPath.put("access", true)
            ancestorPath.put("name", true)
            metadata.put("ancestorPath", ancestorPath)
            metadata.put("createdBy", true)
            searchRequest.put("metadata", metadata)
            return searchRequest
        }

        /**
         * The given id becomes the only element of resourceIds. The metadata adds access,
         * featured, type, subtype, favorite, owner and parent fields beside the names and times.
         */
        fun buildResourcesExRequest(sharedFolderId: String): JSONObject {
            val searchRequest = JSONObject()
            val metadata = JSONObject()
            val resourceIds = JSONArray(arrayOf(sharedFolderId))
            metadata.put("name", true)
            metadata.put("description", true)
            metadata.put("createdTime", true)
            metadata.put("accessTime", true)
            metadata.put("access", true)
            metadata.put("modifiedTime", true)
            metadata.put("featured", true)
            metadata.put("resourceType", true)
            metadata.put("resourceSubtype", true)
            metadata.put("favResId", true)
            metadata.put("modifiedBy", true)
            metadata.put("createdBy", true)
            metadata.put("epmObjectData", true)
            metadata.put("epmMetadata", true)
            metadata.put("ownerType", true)
            metadata.put("parentResId", true)
            searchRequest.put("resourceIds", resourceIds)
            searchRequest.put("metadata", metadata)
            return searchRequest
        }

        /**
         * Content body for a story: mobile mode off, default bookmark fetched, property bag
         * requested, translation locale fixed to en, and bIncDependency false.
         */
        fun buildContentRequest(resourceId: String): JSONObject {
            val searchRequest = JSONObject()
            val metadata = JSONObject()
            searchRequest.put("resourceType", ResourceTypes.STORY)
            searchRequest.put("resourceId", resourceId)
            metadata.put("isMobileMode", false)
            metadata.put("fetchDefaultBookmark", true)
            metadata.put("sTranslationLocale", "en")
            metadata.put("propertyBag", true)
            searchRequest.put("metadataDefinition", metadata)
            searchRequest.put("bIncDependency", false)
            return searchRequest
        }

        fun buildFavoritesRequest(): JSONObject {
            val searchRequest = JSONObject()
            // Both safe calls can yield null. String concatenation then writes the text null after
            // FAVORITES_ instead of failing.
            val keyResourceId = "FAVORITES_" + SessionHelper.getInstance().detector?.userInfo?.userName
            searchRequest.put("resourceId", keyResourceId)
            searchRequest.put("filter", buildResourceTypeFilter())
            return searchRequest
        }

        /**
         * Builds the setFav data: the isFav flag and a one-element resourceIds array.
         */
        fun buildSetFavoriteBody(resourceId: String, isFav: Boolean): JSONObject {
            val body = JSONObject()
            try {
                body.put("isFav", isFav)
                val resourceIds = JSONArray(arrayOf(resourceId))
                body.put("resourceIds", resourceIds)
            } catch (e: NoSuchMethodError) {
                LoggerProvider.sLogger
                    .warn(ContentLibRequests::class.java, "Exception found in JSON Expressions : " + e.message, null)
            }
            return body
        }

        /**
         * Adds one RESOURCE_TYPE entry per ResourceTypes constant, plus one RESOURCE_SUBTYPE entry
         * with an empty value only when the App Building flag is off. For example, two constants
         * with the flag off give three entries, and with it on give two.
         */
        fun buildResourceTypeFilter(): JSONArray {
            val filter = JSONArray()
            for (resourceType in ResourceTypes.values()) {
                val f = JSONObject()
                f.put("keyword", "RESOURCE_TYPE")
                f.put("value", resourceType.name)
                filter.put(f)
            }
            val subtypeFilter = JSONObject()
            subtypeFilter.put("keyword", "RESOURCE_SUBTYPE")
            subtypeFilter.put("value", "")
            if (!FeatureFlags.isEnabled("App Building")) {
                filter.put(subtypeFilter)
            }
            return filter
        }

        /**
         * Turns a listing array into ResourceItems; elements that are not objects are skipped by
         * optJSONObject. A LINK entry stands for its sourceResource: the link's own favResId
         * decides favorite, and the target is parsed instead. The target is skipped when it is
         * absent or owned by DISCUSSION.
         */
        @JvmStatic
        fun parseResources(allResources: JSONArray): ArrayList<ResourceItem> {
            val resources = ArrayList<ResourceItem>()
            for (i in 0 until allResources.length()) {
                val entry = allResources.optJSONObject(i)

                if (entry != null) {
                    var favorite: Boolean? = null
                    // Special case for Links
                    if (entry.optString("resourceType") == "LINK") {
                        favorite =
                            entry.optString("favResId").isNotBlank() // If favResId is present then the resource is a favorite
                        val sourceResource = entry.optJSONObject("sourceResource") ?: continue
                        // ignore comment resources
                        if (sourceResource.optString("ownerType") == "DISCUSSION") {
                            continue
                        }
                        // isShared false here means an unknown subtype throws from valueOf, and
                        // PUBLIC and SAMPLES folders keep their own name.
                        extractPropertiesOfRegularObject(sourceResource, favorite, resources, false)
                    } else {
                        extractPropertiesOfRegularObject(entry, favorite, resources, false)
                    }
                }
            }
            return resources
        }

        /**
         * Same walk as parseResources for shared listings, except that a LINK entry is kept only
         * when the link's own ownerType is SHARED, and entries are parsed with isShared true.
         */
        @JvmStatic
        fun parseSharedResources(allResources: JSONArray): ArrayList<ResourceItem> {
            val resources = ArrayList<ResourceItem>()
            for (i in 0 until allResources.length()) {
                val entry = allResources.optJSONObject(i)
                if (entry != null) {
                    var favorite: Boolean? = null
                    // Special case for Links
                    if (entry.optString("resourceType") == "LINK") {
                        if (entry.optString("ownerType") != "SHARED") {
                            continue
                        }
                        favorite =
                            entry.optString("favResId").isNotBlank() // If favResId is present then the resource is a favorite
                        val sourceResource = entry.optJSONObject("sourceResource") ?: continue
                        // ignore comment resources
                        if (sourceResource.optString("ownerType") == "DISCUSSION") {
                            continue
                        }
                        extractPropertiesOfRegularObject(sourceResource, favorite, resources, true)
                    } else {
                        extractPropertiesOfRegularObject(entry, favorite, resources, true)
                    }
                }
            }
            return resources
        }

        /**
         * Checks one entry and appends at most one ResourceItem to resources; an early return adds
         * nothing. It rejects DISCUSSION owners, non-folders whose mobileSupport is neither 1 nor
         * 2, the INPUT_SCHEDULE folder, and story optimized entries while the Story 2.0 flag is
         * off.
         */
        private fun extractPropertiesOfRegularObject(
            entry: JSONObject,
            favoriteFromLinks: Boolean?,
            resources: ArrayList<ResourceItem>,
            isShared: Boolean
        ) {
            // A non-null value from a LINK wrapper takes precedence over this entry's own
            // favResId.
            var favorite = favoriteFromLinks
            // ignore comment resources
            if (entry.optString("ownerType") == "DISCUSSION") {
                return
            }
            var name: String
            var id: String?
            val resourceId = entry.optString("resourceId") ?: return
            // valueOf throws IllegalArgumentException when resourceType is missing or unknown; the
            // throw leaves the parse loop and ends the whole parse call.
            val resourceType = ResourceTypes.valueOf(entry.optString("resourceType"))
            // optInt gives 0 when mobileSupport is absent, so such non-folders are dropped;
            // folders are kept whatever the value.
            val supportMobile = entry.optInt("mobileSupport")
            // skip non-folder resources without mobile support
            if (resourceType != ResourceTypes.FOLDER) {
                if (supportMobile != 1 && supportMobile != 2) {
                    return
                }
            }
            // skip input schedule folder
            if (resourceType == ResourceTypes.FOLDER && resourceId == "INPUT_SCHEDULE") {
                return
            }
            // Shared listings fall back to EMPTY for unknown subtypes
            val subtypeName = entry.optString("resourceSubtype") ?: ""
            // When not shared, any non-empty subtype goes to valueOf, and an unknown one throws.
            // When shared, only names matching a constant are used and anything else becomes
            // EMPTY; for example, subtype X in a shared listing gives EMPTY.
            val resourceSubType =
                if (subtypeName.isNotEmpty() && (!isShared || ResourceSubTypes.values().any { it.name == subtypeName })) {
                    ResourceSubTypes.valueOf(subtypeName)
                } else {
                    ResourceSubTypes.EMPTY
                }
            // Shared PUBLIC and SAMPLES folders take their name from description. Every branch
            // takes id from description.
            if (isShared && resourceType == ResourceTypes.FOLDER && resourceId == "PUBLIC") {
                name = entry.optString("description")
                id = entry.optString("description")
            } else if (isShared && resourceType == ResourceTypes.FOLDER && resourceId == "SAMPLES") {
                name = entry.optString("description")
                id = entry.optString("description")
            } else {
                name = entry.optString("name")
                id = entry.optString("description")
            }
            val ownerCreated = entry.optString("createdByDisplayName")
            // Parses the raw string as ISO_DATE_TIME. A missing field defaults to the empty
            // string, which fails to parse and throws, ending the parse call; modifiedTime below
            // behaves the same.
            val createdTime =
                LocalDateTime.parse(entry.optString("createdTime", ""), DateTimeFormatter.ISO_DATE_TIME)
            val ownerModified = entry.optString("modifiedByDisplayName")
            val modifiedTime =
                LocalDateTime.parse(entry.optString("modifiedTime", ""), DateTimeFormatter.ISO_DATE_TIME)
            // Reached only for entries that did not come through a LINK, so favorite is true when
            // the entry's own favResId is non-blank.
            if (favorite == null) {
                favorite = entry.optString("favResId").isNotBlank() // If favResId is present then the resource is a favorite
            }
            // featured is true only when the value is exactly 1; absent gives 0 and so false.
            val featured = entry.optInt("featured") == 1
            val ancestorPathArr = entry.optJSONArray("ancestorPath") ?: JSONArray()
            // epmMetadata is always passed to the item as an empty map.
            val epmMetadata = emptyMap<String, String>()
            var path = ""
            // Joins the ancestor names with " / ": ["Public","Reports"] gives "Public / Reports".
            // A non-string first element becomes "", so the next element then starts the path.
            for (j in 0 until ancestorPathArr.length()) {
                if (path.isBlank()) {
                    path = ancestorPathArr[j] as? String ?: ""
                } else {
                    path += " / " + ancestorPathArr[j]
                }
            }
            val enhancedProperties = entry.optJSONObject("enhancedProperties")
            // Check for GDS mode
            var storyOptimizedInfoMode: Boolean

            // Evaluate storyOptimizedInfo values
            storyOptimizedInfoMode =
                enhancedProperties?.optString("storyOptimizedInfoMode") == "VIEW_EDIT_STORY2"

            // Evaluate Story2.0 feature flag only for GDS content
            if (storyOptimizedInfoMode && FeatureFlags.isEnabled("Story 2.0") || !storyOptimizedInfoMode) {
                // Add only Resource objects to the list when both the criteria are fulfilled OR
                // Content isn't GDS.
                resources.add(
                    ResourceItem(
                        name,
                        resourceId,
                        resourceType,
                        id,
                        ownerCreated,
                        createdTime,
                        ownerModified,
                        modifiedTime,
                        favorite,
                        featured,
                        epmMetadata,
                        path,
                        false,
                        resourceSubType,
                        storyOptimizedInfoMode
                    )
                )
            }

        }

        /**
         * Mutates and returns params when INFRA_ENHANCED_PROPERTIES is on, because JSONObject.put
         * returns the same object. Otherwise it leaves params untouched and returns a new empty
         * JSONObject, so callers cannot assume the result is params.
         */
        fun withEnhancedProperties(params: JSONObject): JSONObject {
            val optionsObj = if (FeatureFlags.isEnabled("INFRA_ENHANCED_PROPERTIES")) {
                val enhancedProperties = JSONArray(arrayOf("STORY_OPTIMIZED_INFO"))
                params.put("fetchEnhancedProperties", enhancedProperties)
            } else {
                JSONObject()
            }
            return optionsObj
        }

        /**
         * Metadata set shared by the recent and featured searches, flagged with true. Unlike
         * buildSearchRequest, it includes access and parentResId but not createdByDisplayName or
         * modifiedByDisplayName.
         */
        fun buildDefaultProperties():JSONObject {
            val metadata = JSONObject()
            metadata.put("access", true)
            metadata.put("accessTime", true)
            metadata.put("ancestorInfo", true)
            metadata.put("createdBy", true)
            metadata.put("createdTime", true)
            metadata.put("description", true)
            metadata.put("epmMetadata", true)
            metadata.put("favResId", true)
            metadata.put("featured", true)
            metadata.put("mobileSupport", true)
            metadata.put("modifiedBy", true)
            metadata.put("modifiedTime", true)
            metadata.put("name", true)
            metadata.put("ownerType", true)
            metadata.put("parentResId", true)
            metadata.put("resourceSubtype", true)
            metadata.put("resourceType", true)
            if (FeatureFlags.isEnabled("INFRA_ENHANCED_PROPERTIES")) {
                val enhancedProperties = JSONArray(arrayOf("STORY_OPTIMIZED_INFO"))
                metadata.put("enhancedProperties", enhancedProperties)
            }
            return metadata
        }

        /**
         * STORY maps to "APPLICATION;NULL" when App Building is on, and to "NULL" otherwise.
         * FOLDER "*" is added only when the argument is true; for example, flag on and true give
         * {"STORY":"APPLICATION;NULL","FOLDER":"*"}.
         */
        fun buildResourceTypesExtended(onlyResourceTypeFolder:Boolean = false):JSONObject {
            val rtExtended = JSONObject()
            val typeValue = if (FeatureFlags.isEnabled("App Building")) {
                "APPLICATION;NULL"
            } else {
                "NULL"
            }
            rtExtended.put("STORY", typeValue)
            if (onlyResourceTypeFolder) {
                rtExtended.put("FOLDER", "*")
            }
            return rtExtended
        }

        /**
         * Each element is read with optString, which gives an object element's JSON text or a
         * string element unchanged, and is then parsed again. A missing bookmarkName, bookmarkId
         * or targetId makes get throw JSONException, and text that is not a JSON object makes the
         * constructor throw; either way the whole parse ends.
         */
        fun parseBookmarks(allBookmarks:JSONArray): ArrayList<BookmarkListItem> {
            val bookmarks = arrayListOf<BookmarkListItem>()
            for (i in 0 until allBookmarks.length()) {
                val name = JSONObject(allBookmarks.optString(i)).get("bookmarkName").toString()
                val id = JSONObject(allBookmarks.optString(i)).get("bookmarkId").toString()
                val sid = JSONObject(allBookmarks.optString(i)).get("targetId").toString()
                // targetId becomes the item's resourceID, linking the bookmark to the resource
                // that getAppBookmarks was called with.
                bookmarks.add(BookmarkListItem(bookmarkName = name, bookmarkID = id, resourceID = sid))
            }
            return bookmarks
        }
    }
}
