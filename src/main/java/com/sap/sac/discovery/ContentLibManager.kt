/*
 * Sends content library requests to the server and turns the JSON it returns into app objects.
 * Each request method builds a JSON "data" object with a companion builder and passes it, with an
 * action name, to sendRequest. searchAllResources and getAppBookmarks make their own calls
 * instead. Every request method returns the raw response text paired with an ApplicationError, and
 * the text falls back to "[]" whenever no successful body comes back. Network calls run only while
 * AppLifecycle.isOnline is true and read the base URL and token from ConnectionMonitor at call
 * time. The companion object holds the body builders, which depend on feature flags and session or
 * user ids, and the parsers that filter returned arrays into Resource and AppBookmark lists.
 */
package com.sap.sac.discovery

import com.sap.sac.error.ApplicationError
import com.sap.sac.lifecyclemanager.AppLifecycle
import com.sap.sac.lifecyclemanager.SACApplication
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONArray
import org.json.JSONObject
import bookmarks.AppBookmark
import bookmarkapi.AppBookmarkService
import com.sap.sac.connectionmanager.ConnectionMonitor
import com.sap.sac.connectionmanager.RequestConfig
import com.sap.sac.connectionmanager.RequestInterceptor
import com.sap.sac.connectionmanager.ResponseInterceptor
import com.sap.sac.connectionmanager.UserContext
import app.features.FeatureFlags as FeatureManager
import com.sap.sac.session.SessionManager
import dataaccess.DataAccessLanguageHelper
import logging.LoggerProvider as Logger
import logging.Logger2
import errors.ErrorHelper

/**
 * Holds no state of its own, so each call reads connection, session and feature-flag state fresh
 * from the shared singletons.
 */
class ContentLibManager {

    /**
     * Posts a "searchAllResources" action for the given search text. On success it returns the
     * response body with a null error. Otherwise it returns "[]" with an error describing the HTTP
     * failure, the exception, a cancelled job or a missing connection.
     */
    suspend fun searchAllResources(value : String) :Pair<String, ApplicationError?> {
        // Declared without a value. Every path that reaches the final return assigns it first,
        // either in the non-success branch or in the generic catch.
        var errorTemp : ApplicationError
        Logger2.sLogger.debug("Trying to send Listing search Request", ContentLibManager::class.java)

        // Fallback text returned on every failure path, and also when a successful response has a
        // null body.
        var stringResponse = "[]"
        // When offline, no request is built and the method returns the
        // INTERNET_CONNECTION_UNAVAILABLE error straight away.
        if (AppLifecycle.isOnline) {
            try {
                val sacApplication = SACApplication.getInstance()
                // The service is looked up per call from the current base URL, so a changed
                // connection is picked up on the next search.
                val apiService =
                    sacApplication.getNetworkClient(ConnectionMonitor.instance.authData().baseUrl())
                        .getContentLibService()
                val bodyVal = JSONObject()
                bodyVal.put("action", "searchAllResources")
                // The search text goes into searchCriteria.value. The builder also fixes the
                // resource types and parent folders that are searched.
                val data =  getSearchAllResourcesParams(value)
                bodyVal.put("data", data)
                val response = apiService.post(
                    ConnectionMonitor.instance.authData().token(),
                    bodyVal.toString(),
                    RequestConfig.instance.contentType
                )

                Logger2.debug("Received Search response", this::class.java)
                // A successful status with a null body still counts as success and returns "[]"
                // with no error.
                if (response.isSuccessful) {
                    Logger2.info("Server returned with a valid response ", ContentLibManager::class.java)
                    return (response.body() ?: stringResponse) to null
                } else {
                    Logger2.info("Server returned with an error", ContentLibManager::class.java)
                    // Builds the error from the response, with "HTTP_500" as the code passed
                    // alongside it.
                    errorTemp = ErrorHelper.fromResponse(response, "HTTP_500")
                    Logger2.error(
                        "ApplicationError : ${ErrorHelper.describe(errorTemp)}", ContentLibManager::class.java
                    )
                }
            } catch (ce: CancellationException) {
                Logger2.sLogger.info( "Search is cancelled", this::class.java)
                Logger2.sLogger.error( "Search is cancelled",ContentLibManager::class.java)
                return "[]" to ErrorHelper.fromResponse(null, "SEARCH_JOB_CANCELLED")
            } catch (ex: Exception) {
                Logger2.sLogger.info("Server returned with an error", this::class.java)
                errorTemp = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
                Logger2.sLogger.error(
                    "ApplicationError : ${ErrorHelper.describe(errorTemp)}",
                    ContentLibManager::class.java)
            }
        } else {
            return stringResponse to ErrorHelper.fromResponse(null, "INTERNET_CONNECTION_UNAVAILABLE")
        }
        return stringResponse to errorTemp
    }
    /**
     * Tells the server that a resource was viewed. It sends the id "resource.view" and the given
     * value as data.resourceId through sendRequest. The outer JSON object is passed as
     * sendRequest's data, so the posted body nests it under "data", next to action
     * "notifyClientAction".
     */
    suspend fun sendNotifyClientAction(value : String) :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Trying to send NotifyClientAction request",ContentLibManager::class.java)
        try {
            val body = JSONObject()
            val data = JSONObject()
            body.put("id","resource.view")
            data.put("resourceId",value)
            body.put("data",data)
            // sendRequest already handles network failures. The catch below covers only exceptions
            // thrown while the JSON is assembled, or anything sendRequest lets escape.
            return sendRequest("notifyClientAction",body)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getResourcesEx returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }

    /**
     * Shared sender for most actions. It wraps data as {"action": action, "data": data}, posts it
     * with the current token and content type, and returns the body, or "[]" with an error.
     * Cancellation is rethrown, so a cancelled coroutine stops here instead of receiving an error
     * pair.
     */
    suspend fun sendRequest(action: String, data: JSONObject): Pair<String, ApplicationError?>{
        Logger2.sLogger.debug("Trying to send $action Request", ContentLibManager::class.java)
        // This stays null unless the server answers with a non-success status or an exception
        // occurs while sending, in which case the result is "[]" with that error.
        var error: ApplicationError? = null
        var stringResponse = "[]"
        if (AppLifecycle.isOnline) {
            try {
                val sacApplication = SACApplication.getInstance()
                val apiService =
                    sacApplication.getNetworkClient(ConnectionMonitor.instance.authData().baseUrl())
                        .getContentLibService()
                // Auth data is read a second time here for the token. The first read above
                // supplied only the base URL.
                val authData = ConnectionMonitor.instance.authData()
                val bodyVal = JSONObject()
                bodyVal.put("action", action)
                bodyVal.put("data", data)
                val response = apiService.post(
                    authData.token(),
                    bodyVal.toString(),
                    RequestConfig.instance.contentType
                )
                Logger2.debug("Received response", this::class.java)

                if (response.isSuccessful) {
                    Logger2.info("Server returned with a valid response ", ContentLibManager::class.java)
                    // A null body on success is replaced by "[]", and the error stays null.
                    return (response.body() ?: stringResponse) to null
                } else {
                    Logger2.info("Server returned with an error", ContentLibManager::class.java)
                    error = ErrorHelper.fromResponse(response, "HTTP_500")
                    Logger2.error("ApplicationError : ${ErrorHelper.describe(error)}", ContentLibManager::class.java)
                }
            } catch (ex: Exception) {
                // Must stay the first statement in the catch: without it, coroutine cancellation
                // would be swallowed and reported as GENERIC_EXCEPTION.
                if (ex is CancellationException) throw ex
                Logger2.sLogger.exception(this::class.java,"Exception found in making connection : ${ex.message}",null)
                error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            }
        } else {
            return stringResponse to ErrorHelper.fromResponse(null, "INTERNET_CONNECTION_UNAVAILABLE")
        }
        return stringResponse to error
    }
    /**
     * Marks one resource as favorite, or removes the mark, through the "setFav" action. The value
     * is sent as a single-element resourceIds array together with the isFav flag.
     */
    suspend fun setFavorite(value : String, fav : Boolean) :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info("Send Favorite request", ContentLibManager::class.java)
        Logger2.sLogger.debug("Trying to send Favorite request", ContentLibManager::class.java)
        try{
            val data = getSetFavoriteParams(value, fav)
            return sendRequest("setFav", data)

        } catch (ex: Exception) {
            Logger.warn(this::class.java,"SetFavorite returned with : ${ex.message}")
            // Unlike the other wrappers, a failure here is reported with the "HTTP_500" code and
            // no exception, so the original exception appears only in the warning log.
            var error = ErrorHelper.fromResponse(null, "HTTP_500")
            Logger2.sLogger.error("ApplicationError : ${ErrorHelper.describe(error)}", ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Fetches the bookmarks for the resource id given as value. It uses a dedicated bookmark
     * service and GET-style parameters instead of the content library post. The result pairing
     * matches sendRequest: the body or "[]" on success, "[]" with an error otherwise.
     */
    suspend fun getAppBookmarks(value : String) : Pair<String, ApplicationError?> {
        Logger2.sLogger.debug("Trying to send getAppBookmarks Request", ContentLibManager::class.java)
        var error: ApplicationError? = null

        var stringResponse = "[]"

        if (AppLifecycle.isOnline) {
            try {
                val sacApplication = SACApplication.getInstance()

                val networkClient =
                    sacApplication.getNetworkClient(ConnectionMonitor.instance.authData().baseUrl())
                // Builds a new bookmark service with fresh request and response interceptors on
                // every call, rather than reusing the content library service.
                val apiService = networkClient.retrofitModule
                    .provideRetrofit(RequestInterceptor(), ResponseInterceptor())
                    .create(AppBookmarkService::class.java)

                val authData = ConnectionMonitor.instance.authData()

                val response = apiService.getAppBookmarks(
                    1,
                    true,
                    value,
                    authData.token(),
                    System.currentTimeMillis()
                )
                Logger2.debug("Received response", this::class.java)

                if (response.isSuccessful) {
                    Logger2.info("Server returned with a valid response ", ContentLibManager::class.java)
                    return (response.body() ?: stringResponse) to null
                } else {
                    Logger2.info("Server returned with an error", ContentLibManager::class.java)
                    error = ErrorHelper.fromResponse(response, "HTTP_500")
                    Logger2.error("ApplicationError : ${ErrorHelper.describe(error)}", ContentLibManager::class.java)
                }
            } catch (ex: Exception) {
                Logger2.sLogger.exception(this::class.java,"Exception found in making connection : ${ex.message}",null)
                error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            }
        } else {
            return stringResponse to ErrorHelper.fromResponse(null, "INTERNET_CONNECTION_UNAVAILABLE")
        }
        return stringResponse to error
    }
    /**
     * Requests a story's content via the "getContent" action. getContentParams builds the body
     * from the resource id.
     */
    suspend fun getContent(value : String) :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send getContent request", ContentLibManager::class.java)
        Logger2.sLogger.debug( "Trying to Send getContent request", ContentLibManager::class.java)
        try{
            val data = getContentParams(value)
            return sendRequest("getContent", data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getContent returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Lists the user's favorites by asking "getSubNodes" for the node FAVORITES_<userId>, filtered
     * to the known resource types.
     */
    suspend fun getFavoritesList() :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send getFavoritesList request",ContentLibManager::class.java)
        try {
            val data = getFavoritesListParams()
            return sendRequest("getSubNodes",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getFavoritesList returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Reuses the "searchAllResources" action, with criteria limited to featured stories.
     */
    suspend fun getFeaturedResources() :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send getFeaturedResources request",ContentLibManager::class.java)
        Logger2.sLogger.debug( "Trying to Send getFeaturedResources request",ContentLibManager::class.java)
        try {
            val data = getFeaturedResourcesParams()
            return sendRequest("searchAllResources",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getFeaturedResources returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Reuses the "searchAllResources" action, with criteria for recently accessed stories.
     */
    suspend fun getRecentResources() :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send getRecentResources request",ContentLibManager::class.java)
        Logger2.sLogger.debug( "Trying to Send getRecentResources request",ContentLibManager::class.java)
        try {
            val data = getRecentResourcesParams()
            return sendRequest("searchAllResources",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getRecentResources returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Loads the user's private repository node through the "getRepoView" action.
     */
    suspend fun getRepoView() :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send GetRepoView request",ContentLibManager::class.java)
        try {
            val data = getRepoViewParams()
            return sendRequest("getRepoView",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"GetRepoView returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Fetches metadata for one resource, including its ancestor path names and access, through
     * "getResourceEx".
     */
    suspend fun getResourceEx(value : String) :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send getResourceEx request",ContentLibManager::class.java)
        try {
            val data = getResourceExParams(value)
            return sendRequest("getResourceEx",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getResourceEx returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Fetches a wider metadata set through "getResourcesEx", sending the single value as a
     * one-element resourceIds array.
     */
    suspend fun getResourcesEx(value : String) :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send getResourcesEx request",ContentLibManager::class.java)
        try {
            val data = getResourcesExParams(value)
            return sendRequest("getResourcesEx",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getResourcesEx returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    /**
     * Lists the children of the node given as value, newest created first, through "getSubNodes".
     */
    suspend fun getSubNodes(value : String) :Pair<String,ApplicationError?>
    {
        Logger2.sLogger.info( "Send GetSubNodes request",ContentLibManager::class.java)
        try {
            val data = getSubNodesParams(value)
            return sendRequest("getSubNodes",data)
        } catch (ex: Exception) {
            Logger.warn(this::class.java,"getSubNodes returned with : ${ex.message}")
            var error = ErrorHelper.fromException(ex,"GENERIC_EXCEPTION")
            Logger2.sLogger.error(
                "ApplicationError : ${ErrorHelper.describe(error)}",
                ContentLibManager::class.java)
            return "[]" to error
        }
    }
    companion object
    {
        // Returns the same object it was given, now holding fetchEnhancedProperties, when
        // INFRA_ENHANCED_PROPERTIES is on. When the flag is off it returns a new empty object and
        // leaves the input untouched. Callers can therefore tell the flag state from whether the
        // result is empty.
        @JvmStatic
        fun addEnhancedPropertiesOption(enhancedPropertiesValue: JSONObject): JSONObject {

            return if (FeatureManager.isFeatureEnabled("INFRA_ENHANCED_PROPERTIES"))
                // JSONObject.put returns the receiver, so the argument is modified in place and
                // also returned.
                enhancedPropertiesValue.put(
                    "fetchEnhancedProperties",
                    JSONArray(arrayOf("STORY_OPTIMIZED_INFO"))
                )
            else
                JSONObject()
        }
        // Builds the metadata field flags shared by the featured and recent searches. Each listed
        // field is requested with true. enhancedProperties is added only while
        // INFRA_ENHANCED_PROPERTIES is on.
        @JvmStatic
        fun getMetadataDefinition() :JSONObject{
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

            if (FeatureManager.isFeatureEnabled("INFRA_ENHANCED_PROPERTIES"))
                metadata.put("enhancedProperties", JSONArray(arrayOf("STORY_OPTIMIZED_INFO")))
            return metadata
        }

        // Maps each element to an AppBookmark(name, id, targetId), reading bookmarkName,
        // bookmarkId and targetId. Each element is read with optString and parsed again as a JSON
        // object. If any of the three keys is missing, get throws JSONException and the whole call
        // fails.
        @JvmStatic
        fun parseAppBookmarks(result: JSONArray): ArrayList<AppBookmark>{
            val bookmarkList = ArrayList<AppBookmark>()

            for (i in 0 until result.length()) {
                // Each element is parsed once per field, so the same string is turned into a
                // JSONObject three times.
                val startPointName = JSONObject(result.optString(i)).get("bookmarkName").toString()
                val startPointId = JSONObject(result.optString(i)).get("bookmarkId").toString()
                val targetId = JSONObject(result.optString(i)).get("targetId").toString()

                bookmarkList.add(
                    AppBookmark(
                        startPointName, startPointId, targetId
                    )
                )
            }
            return bookmarkList
        }

        // Turns search results into Resource objects and silently skips entries the app cannot
        // show: discussion-owned items, non-folders without mobile support, the INPUT_SCHEDULE
        // folder, and Story 2 items while that flag is off. LINK entries are replaced by their
        // sourceResource, but their favorite state comes from the link itself.
        @JvmStatic
        fun parseSearchResources(result: JSONArray): ArrayList<Resource> {
            val resultResources = ArrayList<Resource>()

            for (index in 0 until result.length()) {
                // Entries that are not JSON objects are skipped, not treated as errors.
                val resource = result.optJSONObject(index) ?: continue
                var isFav: Boolean? = null
                var resourceObject = resource
                if (resource.optString("resourceType") == "LINK") {
                    // if resource is of type LINK, get the source resource
                    isFav = resource.optString("favResId").isNotBlank()
                    resourceObject = resource.optJSONObject("sourceResource") ?: continue
                }
                if (resourceObject.optString("ownerType") == "DISCUSSION")
                // ignore resources that belong to a discussion
                    continue
                val resourceId = resourceObject.optString("resourceId") ?: continue
                // The type must match a ResourceTypes name exactly. Any other value, an empty one
                // included, makes valueOf throw and ends the whole parse.
                val resourceType = ResourceTypes.valueOf(resourceObject.optString("resourceType"))
                // skip non-folder resources without mobile support
                if (resourceType != ResourceTypes.FOLDER && !(resourceObject.optInt("mobileSupport") == 1 || resourceObject.optInt(
                        "mobileSupport"
                    ) == 2)
                )

                    continue
                if (resourceType == ResourceTypes.FOLDER && resourceId == "INPUT_SCHEDULE")
                    continue
                // A non-empty subtype must match a ResourceSubTypes name or valueOf throws. An
                // empty subtype maps to EMPTY.
                val resourceSubType =
                    resourceObject.optString("resourceSubtype").let { RESOURCE_SUB_TYPE ->
                        if (RESOURCE_SUB_TYPE.isNotEmpty()) ResourceSubTypes.valueOf(RESOURCE_SUB_TYPE)
                        else ResourceSubTypes.EMPTY
                    }
                val name = resourceObject.optString("name")
                val description = resourceObject.optString("description")

                val createdBy = resourceObject.optString("createdByDisplayName")
                // A missing createdTime becomes "" and parse throws DateTimeParseException. The
                // same holds for modifiedTime below, so both timestamps must be present in ISO
                // form.
                val createdOn = LocalDateTime.parse(
                    resourceObject.optString("createdTime", ""),
                    DateTimeFormatter.ISO_DATE_TIME
                )
                val modifiedBy = resourceObject.optString("modifiedByDisplayName")
                val modifiedOn = LocalDateTime.parse(
                    resourceObject.optString("modifiedTime", ""),
                    DateTimeFormatter.ISO_DATE_TIME
                )
                // Items that are not links count as favorites when favResId is non-blank.
                isFav = isFav ?: resourceObject.optString("favResId").isNotBlank()
                val isFeatured = (resourceObject.optInt("featured") == 1)
                val ancestorPath = resourceObject.optJSONArray("ancestorPath") ?: JSONArray()
                var ancestorPathString = ""
                // Joins the ancestor names with " / ". For example, ["My Files", "Reports", "Q1"]
                // gives "My Files / Reports / Q1". A first element that is not a String becomes
                // "", and the next element then starts the path again.
                for (i in 0 until ancestorPath.length()) {
                    ancestorPathString =
                        when (ancestorPathString.isBlank()) {
                            true -> ancestorPath.get(i) as? String ?: ""

                            false -> "$ancestorPathString / ${ancestorPath.get(i)}"
                        }
                }
                // True only when enhancedProperties.storyOptimizedInfoMode equals
                // "VIEW_EDIT_STORY2". A missing enhancedProperties object gives false.
                val isStory2Mode =
                    resourceObject.optJSONObject("enhancedProperties")
                        ?.optString("storyOptimizedInfoMode") == "VIEW_EDIT_STORY2"
                val showStory2 = isStory2Mode && FeatureManager.isFeatureEnabled("Story 2.0")

                // Story 2 items are dropped unless the "Story 2.0" flag is on. Every other item
                // passes this check.
                if (isStory2Mode && !showStory2)
                    continue

                resultResources.add(
                    Resource(
                        name = name,
                        id = resourceId,
                        type = resourceType,
                        description = description,
                        createdBy = createdBy,
                        createdOn = createdOn,
                        modifiedBy = modifiedBy,
                        modifiedOn = modifiedOn,
                        isFav = isFav,
                        isFeatured = isFeatured,
                        resourceViews = mapOf() as MutableMap<String, Any>,
                        ancestorPath = ancestorPathString,
                        subType = resourceSubType,
                        isStory2 = isStory2Mode
                    )
                )
            }
            return resultResources
        }

        // Same mapping as parseSearchResources, for repository and folder listings, with three
        // differences. A link is kept only when its ownerType is SHARED. An unknown subtype falls
        // back to EMPTY instead of throwing. The PUBLIC and SAMPLES folders show their description
        // as their name.
        @JvmStatic
        fun parseRepositoryResources(result: JSONArray): ArrayList<Resource> {
            val resultResources = ArrayList<Resource>()
            // Reset to null for every element, so one link's favorite state never carries over to
            // the next entry.
            var isFav: Boolean?
            for (index in 0 until result.length()) {
                var resource = result.optJSONObject(index) ?: continue
                isFav = null
                if (resource.optString("resourceType") == "LINK") {
                    // Links owned by anyone other than SHARED are skipped before their source
                    // resource is looked at.
                    if (resource.optString("ownerType") != "SHARED")
                        continue
                    else
                        isFav = isFav ?: resource.optString("favResId").isNotBlank()
                    resource = resource.optJSONObject("sourceResource") ?: continue
                }
                if (resource.optString("ownerType") == "DISCUSSION")
                // ignore resources that belong to a discussion
                    continue
                val resourceId = resource.optString("resourceId") ?: continue
                val resourceType = ResourceTypes.valueOf(resource.optString("resourceType"))

                val resourceSubType =
                    resource.optString("resourceSubtype").let { RESOURCE_SUB_TYPE ->
                        if (RESOURCE_SUB_TYPE.isNotEmpty() && ResourceSubTypes.values().any { it.name == RESOURCE_SUB_TYPE })
                            ResourceSubTypes.valueOf(RESOURCE_SUB_TYPE)
                        else ResourceSubTypes.EMPTY
                    }

                // skip non-folder resources without mobile support
                if (resourceType != ResourceTypes.FOLDER && !(resource.optInt("mobileSupport") == 1 || resource.optInt(
                        "mobileSupport"
                    ) == 2)
                )
                    continue
                if (resourceType == ResourceTypes.FOLDER && resourceId == "INPUT_SCHEDULE")
                    continue
                var name = resource.optString("name")
                val description = resource.optString("description")

                // The PUBLIC and SAMPLES root folders take their display name from the description
                // field. The description field itself is still copied unchanged.
                name = if (resourceType == ResourceTypes.FOLDER && resourceId == "PUBLIC")
                    resource.optString("description")
                else name

                name = if (resourceType == ResourceTypes.FOLDER && resourceId == "SAMPLES")
                    resource.optString("description")
                else name

                val createdBy = resource.optString("createdByDisplayName")
                val createdOn = LocalDateTime.parse(
                    resource.optString("createdTime", ""),
                    DateTimeFormatter.ISO_DATE_TIME
                )

                val modifiedBy = resource.optString("modifiedByDisplayName")
                val modifiedOn = LocalDateTime.parse(
                    resource.optString("modifiedTime", ""),
                    DateTimeFormatter.ISO_DATE_TIME
                )
                isFav = isFav ?: resource.optString("favResId").isNotBlank()
                val isFeatured = (resource.optInt("featured") == 1)
                val ancestorPath = resource.optJSONArray("ancestorPath") ?: JSONArray()
                var ancestorPathString = ""
                for (i in 0 until ancestorPath.length()) {
                    ancestorPathString =
                        when (ancestorPathString.isBlank()) {
                            true -> ancestorPath.get(i) as? String ?: ""
                            false -> "$ancestorPathString / ${ancestorPath.get(i)}"
                        }
                }
                val isStory2Mode =
                    resource.optJSONObject("enhancedProperties")
                        ?.optString("storyOptimizedInfoMode") == "VIEW_EDIT_STORY2"
                val showStory2 = isStory2Mode && FeatureManager.isFeatureEnabled("Story 2.0")
                if (isStory2Mode && !showStory2)
                    continue
                resultResources.add(
                    Resource(
                        name = name,
                        id = resourceId,
                        type = resourceType,
                        description = description,
                        createdBy = createdBy,
                        createdOn = createdOn,
                        modifiedBy = modifiedBy,
                        modifiedOn = modifiedOn,
                        isFav = isFav,
                        isFeatured = isFeatured,
                        resourceViews = mapOf() as MutableMap<String, Any>,
                        ancestorPath = ancestorPathString,
                        subType = resourceSubType,
                        isStory2 = isStory2Mode
                    )
                )
            }
            return resultResources
        }

        // Builds one RESOURCE_TYPE filter entry per ResourceTypes value, in enum order. An extra
        // RESOURCE_SUBTYPE entry with an empty value is appended only while "App Building" is off.
        // For an enum of STORY and FOLDER, the flag-off result holds three entries.
        @JvmStatic
        fun getResourceTypeFilter(): JSONArray {
            val filter = JSONArray()
            for (resourceType in ResourceTypes.values()) {
                val value = JSONObject()
                value.put("keyword", "RESOURCE_TYPE")
                value.put("value", resourceType.name)
                filter.put(value)
            }
            val value = JSONObject()
            value.put("keyword", "RESOURCE_SUBTYPE")
            value.put("value", "")
            if (!FeatureManager.isFeatureEnabled("App Building"))
                filter.put(value)
            return filter
        }
        @JvmStatic
        fun getFavoritesListParams() :JSONObject
        {
            val params = JSONObject()
            // A null session or user makes the template read "null", so the node id becomes
            // "FAVORITES_null".
            val userName = SessionManager.instance.sessionData?.user?.userId
            params.put("resourceId", "FAVORITES_$userName")
            params.put("filter", getResourceTypeFilter())
            return params
        }
        // Returns {"isFav": fav, "resourceIds": [value]}. If a NoSuchMethodError is thrown, it is
        // logged and the object is returned with whatever fields were set before the error.
        @JvmStatic
        fun getSetFavoriteParams(value: String, fav: Boolean): JSONObject {
            val params = JSONObject()
            try {
                params.put("isFav", fav)
                params.put("resourceIds", JSONArray(arrayOf(value)))
            } catch (e: NoSuchMethodError) {
                val errorMessage = "Exception found in JSON Expressions : ${e.message}"
                Logger2.sLogger.exception(ContentLibManager::class.java,errorMessage,null)
            }
            return params
        }
        // Criteria for featured stories only. They are passed to the "searchAllResources" action
        // together with the shared metadata definition and the session's data access language.
        @JvmStatic
        fun getFeaturedResourcesParams() :JSONObject
        {
            val data = JSONObject()
            val searchValue = JSONObject()
            val resourceType = ResourceTypes.STORY

            searchValue.put("featured", true)
            searchValue.put("resourceTypes", resourceType)
            searchValue.put(
                "dataAccessLanguage",
                DataAccessLanguageHelper.getDataAccessLanguage(SessionManager.instance.sessionData)
            )
            // With false, the extended types hold only STORY. FOLDER is added only for the
            // free-text search.
            searchValue.put("resourceTypesExtended", getResourceTypesExtended(false))

            data.put("allowAuthOverride", false)
            data.put("metadataDefinition", getMetadataDefinition())
            data.put("searchCriteria", searchValue)

            return data
        }

        // Body for "getContent": the resource id as a STORY, with a fixed metadata definition. It
        // turns off mobile mode and asks for the default bookmark, the property bag and the "en"
        // translation locale. Dependencies are excluded.
        @JvmStatic
        fun getContentParams(value : String) :JSONObject
        {
            val params = JSONObject()
            val metadataDefinition = JSONObject()
            params.put("resourceType", ResourceTypes.STORY)
            params.put("resourceId", value)
            metadataDefinition.put("isMobileMode", false)
            metadataDefinition.put("fetchDefaultBookmark", true)
            metadataDefinition.put("sTranslationLocale", "en")
            metadataDefinition.put("propertyBag", true)
            params.put("metadataDefinition", metadataDefinition)
            params.put("bIncDependency", false)
            return params
        }
        // Asks for the PRIVATE_<userId> node, filtered to all resource types, with options that
        // carry fetchEnhancedProperties when that flag is on.
        @JvmStatic
        fun getRepoViewParams() :JSONObject
        {
            val params = JSONObject()
            val filter = getResourceTypeFilter()
            params.put("resourceId", "PRIVATE_" + UserContext.instance.userId)
            params.put("filter", filter)

            val optionsks = JSONObject()
            // When the flag is on, this fills optionsks in place and returns it. When the flag is
            // off, optionsks stays empty and an empty options object is sent either way.
            val optionsOSF = addEnhancedPropertiesOption(optionsks)
            if (optionsOSF != JSONObject())
                params.put("options", optionsOSF)
            else
                params.put("options", optionsks)
            return params
        }
        // Lists the children of the given node, sorted by createdTime descending. The sort options
        // stay in the same object that addEnhancedPropertiesOption may extend.
        @JvmStatic
        fun getSubNodesParams(value: String): JSONObject {
            val params = JSONObject()
            params.put("resourceId", value)
            params.put("filter", getResourceTypeFilter())
            val ch = JSONObject()
            val optionsValue = JSONObject()
            val sortDefinition = JSONObject()
            sortDefinition.put("key", "createdTime")
            // descending is sent as the string "true", not as a boolean.
            sortDefinition.put("descending", "true")
            optionsValue.put("sortDefinition", sortDefinition)
            ch.put("sort", optionsValue)
            // With the flag on, ks is ch itself, now holding both sort and
            // fetchEnhancedProperties. With the flag off, ks is empty and ch is sent with the sort
            // only.
            val ks = addEnhancedPropertiesOption(ch)
            // an empty result means the enhanced properties option is off; keep the sort options then
            if (ks.length() > 0)
                params.put("options", ks)
            else
                params.put("options", ch)
            return params
        }

        // Search criteria for recently accessed stories, with the number 15 passed as is under
        // recentlyAccessed. The metadata definition and data access language match those of the
        // featured search.
        @JvmStatic
        fun getRecentResourcesParams() :JSONObject
        {
            val params = JSONObject()
            val searchValue = JSONObject()

            searchValue.put("resourceTypes", "STORY")
            searchValue.put(
                "dataAccessLanguage",
                DataAccessLanguageHelper.getDataAccessLanguage(SessionManager.instance.sessionData)
            )
            searchValue.put("recentlyAccessed", 15)
            searchValue.put("resourceTypesExtended", getResourceTypesExtended(false))

            params.put("allowAuthOverride", false)
            params.put("metadataDefinition", getMetadataDefinition())
            params.put("searchCriteria", searchValue)

            return params
        }
        // Body for "getResourceEx": one resource id, plus a metadata request that includes a
        // nested ancestorPath asking for each ancestor's name and access.
        @JvmStatic
        fun getResourceExParams(value: String): JSONObject {
            val params = JSONObject()
            params.put("resourceId", value)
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
            params.put("metadata", metadata)
            return params
        }
        // Body for "getResourcesEx": the single value wrapped in a resourceIds array, with flags
        // that also request the epm object data and parent id.
        @JvmStatic
        fun getResourcesExParams(value: String): JSONObject {
            val params = JSONObject()
            val metadata = JSONObject()
            params.put("resourceIds", JSONArray(arrayOf(value)))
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
            params.put("metadata", metadata)
            return params
        }
        // Body for the free-text search. It requests metadata fields with the value 1 and searches
        // every ResourceTypes value. The search covers the user's private folder without the
        // folder itself, plus the PUBLIC, SAMPLES and SHARED roots with themselves included.
        @JvmStatic
        fun getSearchAllResourcesParams(value: String): JSONObject {
            val data = JSONObject()
            val searchMetaData = JSONObject()
            searchMetaData.put("accessTime", 1)
            searchMetaData.put("ancestorInfo", 1)
            searchMetaData.put("createdBy", 1)
            searchMetaData.put("createdByDisplayName", 1)
            searchMetaData.put("createdTime", 1)
            searchMetaData.put("description", 1)
            searchMetaData.put("epmMetadata", 1)
            searchMetaData.put("favResId", 1)
            searchMetaData.put("featured", 1)
            searchMetaData.put("mobileSupport", 1)
            searchMetaData.put("modifiedBy", 1)
            searchMetaData.put("modifiedByDisplayName", 1)
            searchMetaData.put("modifiedTime", 1)
            searchMetaData.put("name", 1)
            searchMetaData.put("ownerType", 1)
            searchMetaData.put("resourceSubtype", 1)
            searchMetaData.put("resourceType", 1)

            if (FeatureManager.isFeatureEnabled("INFRA_ENHANCED_PROPERTIES"))
                searchMetaData.put(
                    "enhancedProperties",
                    JSONArray(arrayOf("STORY_OPTIMIZED_INFO"))
                )


            val searchCriteria = JSONObject()
            val resourceTypesBuilder = StringBuilder()

            // Joins the type names with ";". For an enum of STORY then FOLDER, the result is
            // "STORY;FOLDER". The blank check adds no separator before the first name.
            for (resourceType in ResourceTypes.values()) {
                if (resourceTypesBuilder.isBlank()) {
                    resourceTypesBuilder.append(resourceType.name)
                } else {
                    resourceTypesBuilder.append(";${resourceType.name}")
                }
            }
            searchCriteria.put("resourceTypes", resourceTypesBuilder.toString())
            searchCriteria.put("value", value)
            searchCriteria.put(
                "dataAccessLanguage",
                DataAccessLanguageHelper.getDataAccessLanguage(SessionManager.instance.sessionData)
            )
            // With true, FOLDER is added with "*" next to the STORY entry.
            searchCriteria.put("resourceTypesExtended", getResourceTypesExtended(true))

            val parentResourceIds = JSONObject()

            parentResourceIds.put(
                "PRIVATE_" + UserContext.instance.userId,
                JSONObject().put("includeSelf", false)
            )
            parentResourceIds.put("PUBLIC", JSONObject().put("includeSelf", true))
            parentResourceIds.put("SAMPLES", JSONObject().put("includeSelf", true))
            parentResourceIds.put("SHARED", JSONObject().put("includeSelf", true))

            searchCriteria.put("parentResourceIds",parentResourceIds)

            data.put("allowAuthOverride", 0)
            data.put("metadataDefinition", searchMetaData)
            data.put("searchCriteria", searchCriteria)

            return data
        }
        // Returns {"STORY": "APPLICATION;NULL"} when "App Building" is on, or {"STORY": "NULL"}
        // when it is off. When b is true, "FOLDER": "*" is added as well.
        @JvmStatic
        fun getResourceTypesExtended(b : Boolean) = JSONObject().apply {
            put("STORY" , if (FeatureManager.isFeatureEnabled("App Building")) "APPLICATION;NULL" else "NULL")
            if (b) put("FOLDER" , "*")
        }
    }
}
