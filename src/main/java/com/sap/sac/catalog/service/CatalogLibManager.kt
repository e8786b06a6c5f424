/*
 * Sends requests to the catalog service and turns the JSON it returns into list, detail and filter
 * models. The four request methods that return a Pair share one pattern: they check the
 * connectivity flag, call the proxied catalog service for the current connection, and return the
 * response body (or "[]") with an ApplicationError that is null only on success. The companion
 * parsers are stateless, while parseCatalogCards also stores the card count, facet counts and
 * resource type names in this instance for later reads. sendCatalogRequest reads the shared
 * CatalogFilterState at call time, so filters must be set before calling it.
 */
package com.sap.sac.catalog.service

import app.util.DateFormatter
import com.sap.epm.fpa.R
import com.sap.sac.catalog.CatalogListItem
import com.sap.sac.catalog.CatalogResourceTypes
import com.sap.sac.catalog.bottomsheet.BottomSheetItem
import com.sap.sac.catalog.details.CatalogDetailsListItem
import com.sap.sac.catalog.details.CatalogTagsListItem
import com.sap.sac.catalog.filters.CatalogFacet
import com.sap.sac.catalog.filters.CatalogFilterState
import com.sap.sac.catalog.utils.CatalogDetailsMetaData
import com.sap.sac.catalog.utils.CatalogDetailsOwnerData
import com.sap.sac.catalog.utils.CatalogListMetadata
import com.sap.sac.connectionmanager.AuthConfig
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.discovery.ContentLibRequests
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import org.json.JSONArray
import org.json.JSONObject
import logging.LoggerProvider
import java.util.Locale

/**
 * Holds the per-search results written by parseCatalogCards, so one instance should serve one
 * search flow; contentLibManager supplies resource lookups and the enhanced search options.
 */
class CatalogLibManager(
    private val contentLibManager: ContentLibRequests,
) {

    /**
     * These parsers keep no state and can be called without an instance; parseCatalogInfo and
     * parseCatalogCards both use isVisibleType to decide accessibility.
     */
    companion object {

        /**
         * Decides which type and subtype pairs the app can open; callers combine the result with
         * the item's read permission to set isAccessible.
         */
        fun isVisibleType(
            resourceType: CatalogResourceTypes,
            resourceSubType: ResourceSubTypes,
        ): Boolean {
            // && binds tighter than ||, so each STORY line is one pair test. For example, STORY
            // with APPLICATION gives true, STORY with any subtype other than APPLICATION or EMPTY
            // gives false, and EXTERNALCONTENT passes with any subtype.
            val validForKotlin =
                  resourceType == CatalogResourceTypes.EMPTY
                    || resourceType == CatalogResourceTypes.EXTERNALCONTENT
                    || resourceType == CatalogResourceTypes.STORY && resourceSubType == ResourceSubTypes.APPLICATION
                    || resourceType == CatalogResourceTypes.STORY && resourceSubType == ResourceSubTypes.EMPTY
            return validForKotlin
        }

        /**
         * Builds one CatalogFacet per entry of the facet array, in input order. Each entry must be
         * a JSONObject with a "values" array, or the cast or getJSONArray throws.
         */
        fun parseCatalogFilters(data: JSONArray): ArrayList<CatalogFacet> {
            val facetItems = ArrayList<CatalogFacet>()
            val size = data.length()
            for (count in 0 until size) {
                val facetName = (data.get(count) as JSONObject).optString("name")
                val facetId = (data.get(count) as JSONObject).optString("id")
                // A missing "values" key throws a JSONException here, whereas a missing "name" or
                // "id" only yields an empty string.
                val facetArr = (data.get(count) as JSONObject).getJSONArray("values")
                // Keys are display names and values are ids. mutableMapOf keeps insertion order,
                // and a name that appears twice keeps only the id of its last entry.
                val facetItem = mutableMapOf<String, String>()
                val sizeSub = facetArr.length()
                for (countSub in 0 until sizeSub) {
                    val facetItemId =
                        ((data.get(count) as JSONObject).getJSONArray("values").get(countSub) as JSONObject).optString(
                            "id"
                        )
                    var facetItemName =
                        ((data.get(count) as JSONObject).getJSONArray("values").get(countSub) as JSONObject).optString(
                            "name"
                        )
                    // Pad very short names with non-breaking spaces
                    if (facetItemName.length < 3) {
                        // Names under 3 characters get two non-breaking spaces on each side. For
                        // example, "Q1" (length 2) becomes a 6-character key, while "Q12" is left
                        // as it is. The padded text is also the map key.
                        facetItemName = "\u00A0\u00A0" + facetItemName + "\u00A0\u00A0";
                    }
                    facetItem[facetItemName] = facetItemId
                }
                // The facet's id goes into name and its display name into title.
                facetItems.add(
                    CatalogFacet(
                        name = facetId,
                        title = facetName,
                        values = facetItem
                    )
                )
            }
            return facetItems
        }
        
        /**
         * Turns one resource's detail JSON into CatalogDetailsMetaData. "links", "lastUpdatedBy",
         * "facets" and "tags" are required, and a missing one throws a JSONException to the
         * caller. "contentLinkURL" is optional.
         */
        fun parseCatalogInfo(info: JSONObject): CatalogDetailsMetaData {
            val metaLinksArr = ArrayList<CatalogDetailsListItem>()
            val links = info.getJSONArray("links")
            val contentLink = info.optString("contentLinkURL")
            val lastUpdatedBy = info.getJSONObject("lastUpdatedBy").optString("displayName")
            val facetList = info.getJSONArray("facets")
            val tags = info.getJSONArray("tags")
            val tagsList = ArrayList<CatalogTagsListItem>()

            // Each tag must be readable as a string; getString throws on a value it cannot
            // convert.
            for (g in 0 until tags.length())
                tagsList.add(CatalogTagsListItem(tags.getString(g)))

            // Each link must be a JSONObject, or the cast throws. Each one becomes a detail row in
            // the same order.
            for (z in 0 until links.length()) {
                val item = links.get(z) as JSONObject
                val title = item.optString("title")
                val ref = item.optString("ref")
                val resourceTypeStr = item.optString("resourceType") ?: ""
                val resourceSubTypeStr = item.optString("resourceSubType") ?: ""
                // The type string must match an enum constant name exactly, case included. An
                // unknown or empty value falls back to EMPTY, so valueOf is never reached with a
                // name it would reject.
                val resourceType = if (resourceTypeStr.isNotEmpty() && CatalogResourceTypes.values().any { it.name == resourceTypeStr }) {
                    CatalogResourceTypes.valueOf(resourceTypeStr)
                } else {
                    CatalogResourceTypes.EMPTY
                }
                val resourceSubType = if (resourceSubTypeStr.isNotEmpty() && ResourceSubTypes.values().any { it.name == resourceSubTypeStr }) {
                    ResourceSubTypes.valueOf(resourceSubTypeStr)
                } else {
                    ResourceSubTypes.EMPTY
                }
                // When the link has no "auth" object, read permission defaults to true here.
                // parseCatalogCards instead requires "auth" and treats a missing read flag as
                // false.
                val hasAppReadPermission = item.optJSONObject("auth")?.optBoolean("read") ?: true
                val hasAppExecutePermission = (isVisibleType(resourceType, resourceSubType) && hasAppReadPermission)
                val enhancedProperties = item.optJSONObject("enhancedProperties")
                val storyOptimizedInfo = enhancedProperties?.optString("storyOptimizedInfoMode")
                // Only the exact mode "VIEW_EDIT_STORY2" marks the link as Story2. A missing
                // enhancedProperties object gives null, which compares as false.
                val isLegacyStory = storyOptimizedInfo == "VIEW_EDIT_STORY2"

                // Owner, description and lastUpdatedTime are left empty in these rows; this method
                // does not fill them.
                metaLinksArr.add(
                    CatalogDetailsListItem(
                        title = title,
                        resourceId = ref,
                        resourceTypes = resourceType,
                        resourceSubTypes = resourceSubType,
                        owner = "",
                        description = "",
                        lastUpdatedTime = "",
                        isAccessible = hasAppExecutePermission,
                        isStory2 = isLegacyStory
                    )
                )
            }

            // Arguments are positional, and their order must match the CatalogDetailsMetaData
            // constructor. lastUpdatedBy carries the display name of the last updater, and
            // facetList is passed on as the raw JSONArray.
            return CatalogDetailsMetaData(
                /* lastUpdated = */ lastUpdatedBy,
                /* contentLink = */ contentLink,
                /* catalogDetailsItem = */ metaLinksArr,
                /* tagsList = */ tagsList,
                /* facetList = */ facetList
            )
        }
    }

    /**
     * Set by parseCatalogCards to the length of the "cards" array, null entries included. It stays
     * 0 until the first parse.
     */
    var cardCount: Int = 0

    /** The number of cards of the last search (the view model reads it as totalCount). */
    val totalCount: Int
        get() = cardCount
    /**
     * Holds the "facetCount" object of the last parsed search without its "facetOrderMap" key, as
     * a JSON string. It becomes "null" when the response had no facetCount.
     */
    var facetCountJson: String = "";
    /**
     * Holds the key names of "resourceTypeCount" from the last parsed search, in the order that
     * names() returns them.
     */
    var resourceTypeNames = JSONArray();

    /**
     * Returns the raw facet JSON text, or "[]" with an error. The first value is never null, so
     * callers must check the second value to detect failure.
     */
    suspend fun getCatalogFilters(): Pair<String, ApplicationError?> {
        //Network Call to retrieve the Facet JSON
        LoggerProvider.sLogger.debug("Trying to fetch Catalog filters", CatalogLibManager::class.java)
        val defaultArr = "[]"
        var appError: ApplicationError? = null
        // When the connectivity flag is false, the method returns at once with an
        // INTERNET_CONNECTION_UNAVAILABLE error and makes no network call.
        if(!LifecycleFlags.observableFlag.value) {
            appError = ErrorUtils.ErrorFactory.fromResponse(null,"INTERNET_CONNECTION_UNAVAILABLE")
            return Pair(defaultArr, appError)
        }
        try {
            val response = SACApplication.getApp().buildProxiedRequest(ConnectionState.shared.getConnection().getBaseUrl()).createCatalogService().getFacets(ConnectionState.shared.getConnection().getTenantId(), "get",AuthConfig.shared.language)
            if (response.isSuccessful) {
                LoggerProvider.sLogger.info("sendCatalogRequest returned with a valid response", javaClass)
                // A successful response with an empty body still counts as success: the caller
                // gets "[]" and a null error.
                return Pair(response.body() ?: defaultArr, appError)
            } else {
                LoggerProvider.sLogger.info("sendCatalogRequest returned with an error", javaClass)
                // Every unsuccessful HTTP status is passed to the error factory with the
                // "HTTP_500" code name, together with the response itself.
                appError = ErrorUtils.ErrorFactory.fromResponse(response, "HTTP_500")
                LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),CatalogLibManager::class.java)
            }
        }
        catch (e: Exception) {
            // Any exception from building the service or from the call itself becomes a
            // GENERIC_EXCEPTION error, and the method falls through to the "[]" result.
            appError = ErrorUtils.ErrorFactory.fromException(e,"GENERIC_EXCEPTION")
            LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),javaClass)
        }
        return Pair(defaultArr, appError)
    }

    /**
     * Follows the same offline, success, HTTP error and exception paths as getCatalogFilters, but
     * returns the image collection text for the query.
     */
    suspend fun getCatalogImages(query: String): Pair<String, ApplicationError?> {
        //Fetches the catalog image collection for the given query
        LoggerProvider.sLogger.debug("Trying to send Catalog Image-Collection Request",CatalogLibManager::class.java)
        val defaultArr = "[]"
        var appError: ApplicationError? = null
        if(!LifecycleFlags.observableFlag.value) {
            appError = ErrorUtils.ErrorFactory.fromResponse(null,"INTERNET_CONNECTION_UNAVAILABLE")
            return Pair(defaultArr, appError)
        }
        try {
            val response = SACApplication.getApp().buildProxiedRequest(ConnectionState.shared.getConnection().getBaseUrl()).createCatalogService()
                .getImageCollection(query, ConnectionState.shared.getConnection().getTenantId(), "Catalog")
            if (response.isSuccessful) {
                LoggerProvider.sLogger.info("getCatalogImages returned with a valid response", javaClass)
                return Pair(response.body() ?: defaultArr, appError)
            } else {
                LoggerProvider.sLogger.info("getCatalogImages returned with an error", javaClass)
                appError = ErrorUtils.ErrorFactory.fromResponse(response, "HTTP_500")
                LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),CatalogLibManager::class.java)
            }
        }
        catch (e: Exception) {
            appError = ErrorUtils.ErrorFactory.fromException(e,"GENERIC_EXCEPTION")
            LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),javaClass)
        }
        return Pair(defaultArr, appError)
    }

    /**
     * Fetches one resource through contentLibManager and extracts its creator, description and
     * formatted modification time. It never throws a parse error: on failure it returns an object
     * whose four fields are all null.
     */
    suspend fun getResourceDetailsFromResourceId(resourceId: String): CatalogDetailsOwnerData {
        val resourceFromResIdEx = contentLibManager.getResourceEx(resourceId)
        val resourceDetails = resourceFromResIdEx.first
        val resourceError =  resourceFromResIdEx.second
        var catalogDetailsOwnerData = CatalogDetailsOwnerData(null, null, null, null)

        // A request error is only logged. Parsing still runs on whatever the first value holds,
        // and if that text is not valid JSON, the JSONObject constructor throws into the catch
        // below.
        if(resourceError != null)
            LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(resourceError),javaClass)

        return try {
            // The details text is parsed once for each field. modifiedTime goes through
            // DateFormatter.formatTimestamp, and an absent key arrives there as an empty string.
            catalogDetailsOwnerData = CatalogDetailsOwnerData(
                createdByDisplayName = JSONObject(resourceDetails).optString("createdByDisplayName") ?: "",
                description = JSONObject(resourceDetails).optString("description") ?: "",
                modifiedTime = DateFormatter.formatTimestamp(JSONObject(resourceDetails).optString("modifiedTime") ?: ""),
                resourceId = resourceId
            )
            catalogDetailsOwnerData
        } catch (e: Exception) {
            LoggerProvider.sLogger.exception(javaClass,"getResourceDetailsFromResourceId returned with error : $e",null)
            catalogDetailsOwnerData
        }
    }

    //Base Details Request needs ID of resource
    suspend fun sendCatalogDetailsRequest(id: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Trying to send Catalog Details Request", CatalogLibManager::class.java)
        val defaultArr = "[]"
        var appError: ApplicationError? = null
        if(!LifecycleFlags.observableFlag.value) {
            appError = ErrorUtils.ErrorFactory.fromResponse(null,"INTERNET_CONNECTION_UNAVAILABLE")
            return Pair(defaultArr, appError)
        }
        // Starts at "[]" so that the error paths return the default. A successful response with a
        // null body is also mapped back to "[]" by the elvis on return.
        var data: String? = defaultArr
        try {
            //Initialize retrofit with a service object
            val service = SACApplication.getApp().buildProxiedRequest(ConnectionState.shared.getConnection().getBaseUrl()).createCatalogService()
            val response = service.getEnhancedMetadata(id, "Catalog", ConnectionState.shared.getConnection().getTenantId(), AuthConfig.shared.language,"STORY_OPTIMIZED_INFO")

            if (response.isSuccessful) {
                LoggerProvider.sLogger.info("Server returned with a valid response", javaClass)
                data = response.body()
            } else {
                LoggerProvider.sLogger.info("Server returned with an error", javaClass)
                appError = ErrorUtils.ErrorFactory.fromResponse(response, "HTTP_500")
                LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),CatalogLibManager::class.java)
            }
        } catch (e: Exception) {
            // In this path the exception is logged and returned as appError. data stays "[]".
            appError = ErrorUtils.ErrorFactory.fromException(e,"GENERIC_EXCEPTION")
            LoggerProvider.sLogger.exception(this::class.java,"Exception found in making connection : ${e.message}",null)
        }
        return Pair(data ?: defaultArr, appError)
    }

    /**
     * Runs a paged catalog search and returns the raw result text. offset and limit are passed
     * through unchanged, so, for example, offset 20 with limit 20 asks for the third block of 20
     * cards.
     */
    suspend fun sendCatalogRequest(query: String, offset: Int, limit: Int, sort: String): Pair<String, ApplicationError?> {
        LoggerProvider.sLogger.debug("Trying to send Catalog extendedSearch Request", CatalogLibManager::class.java)
        val defaultArr = "[]"
        var appError: ApplicationError? = null
        if(!LifecycleFlags.observableFlag.value) {
            appError = ErrorUtils.ErrorFactory.fromResponse(null,"INTERNET_CONNECTION_UNAVAILABLE")
            return Pair(defaultArr, appError)
        }
        try {
            val service = SACApplication.getApp().buildProxiedRequest(ConnectionState.shared.getConnection().getBaseUrl()).createCatalogService()

            // For example, query "sales" produces
            // {"scope":["published"],"query":["sales"],"sort":...,"offset":0,"limit":20,...}. Only
            // published content is searched, and the query string is always wrapped in a
            // one-element array.
            val queryObject = JSONObject()
            queryObject.put("scope", JSONArray(arrayOf("published")))
            queryObject.put("query", JSONArray(arrayOf(query)))
            queryObject.put("sort", sort)
            queryObject.put("offset", offset)
            queryObject.put("limit", limit)

            val mutList = mutableListOf<JSONObject>()
            // Each applied filter becomes {"type": first, "subType": second} from its
            // resourceTypePair. Two filters produce a two-element array in the same order.
            val appliedFilters = CatalogFilterState.appliedFilters;
            for (filter in appliedFilters) {
                val eachResource = JSONObject()
                eachResource.put("type", filter.resourceTypePair.first)
                eachResource.put("subType", filter.resourceTypePair.second)
                mutList.add(eachResource)
            }
            // Both branches send a JSON array, so "resourceTypes" is always present; with no
            // filters it is [].
            if (mutList.isEmpty()) {
                queryObject.put("resourceTypes", JSONArray())
            } else {
                queryObject.put("resourceTypes", JSONArray(mutList))
            }
            val selectedFacets = CatalogFilterState.selectedFacets
            // selectedFacets is wrapped as the single element of the "facets" array, whatever it
            // holds.
            queryObject.put("facets", JSONArray(arrayOf(selectedFacets)))
            val options = JSONObject()
            options.put("fetchFacets", false)
            options.put("computeCardsTotal", true)
            options.put("includeFacetCount", true)
            options.put("includeResourceTypeCount", true)
            // These flags ask for the card total and for the facet and resource-type counts that
            // parseCatalogCards later reads from "facetCount" and "resourceTypeCount".
            options.put("includeMobileSupport", true)
            // The enhanced options object is preferred. The plain options object is used when the
            // enhanced one comes back empty (enhanced properties off).
            val requestWithEnhancedProps = contentLibManager.withEnhancedProperties(options)
            // The result of withEnhancedProperties is checked by key count only. Any non-empty
            // result replaces the plain options object entirely.
            if(requestWithEnhancedProps.length() != 0) {
                queryObject.put("options", requestWithEnhancedProps)
            } else {
                queryObject.put("options", options)
            }
            val catalogRequestArr = queryObject.toString()
            // The whole request is sent as one JSON string together with the tenant id and the
            // language of the current session.
            val response = service.searchResources(ConnectionState.shared.getConnection().getTenantId(), catalogRequestArr, AuthConfig.shared.language)
            if (response.isSuccessful) {
                LoggerProvider.sLogger.info("sendCatalogRequest returned with a valid response", javaClass)
                return Pair(response.body() ?: defaultArr, appError)
            } else {
                LoggerProvider.sLogger.info("sendCatalogRequest returned with an error", javaClass)
                appError = ErrorUtils.ErrorFactory.fromResponse(response, "HTTP_500")
                LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),CatalogLibManager::class.java)
            }
        } catch(e: Exception) {
            appError = ErrorUtils.ErrorFactory.fromException(e,"GENERIC_EXCEPTION")
            LoggerProvider.sLogger.error("ApplicationError : " + ErrorUtils.ErrorFactory.toJson(appError),javaClass)
        }
        return Pair(defaultArr, appError)
    }

    /**
     * Turns a search response into list items, bottom-sheet actions and facet data, and overwrites
     * cardCount, facetCountJson and resourceTypeNames as a side effect. data must hold a
     * JSONObject with a "cards" array at index 0; an empty array or a missing key throws.
     */
    fun parseCatalogCards(data: JSONArray): CatalogListMetadata {
        val items = data.get(0) as JSONObject
        val array = items.getJSONArray("cards")

        var catalogItems = ArrayList<CatalogListItem>()
        var catalogActions = ArrayList<BottomSheetItem>()
        val size = array.length()
        // Counted before skipping, so entries that are not objects still count toward cardCount
        // and totalCount.
        cardCount = size

        for (z in 0 until size) {
            val item = array.optJSONObject(z)
            if(item == null) {
                continue
            }
            val title = item.optString("name")
            val description = item.optString("desc")
            // An absent resourceId yields an empty string here rather than skipping the card.
            val id = item.optString("resourceId") ?: continue
            val typeStr = item.optString("resourceType")
            val type = if (typeStr.isNotEmpty() && CatalogResourceTypes.values().any { it.name == typeStr }) {
                CatalogResourceTypes.valueOf(typeStr)
            } else {
                CatalogResourceTypes.EMPTY
            }
            val subTypeStr = item.optString("resourceSubType")
            val subType = if (subTypeStr.isNotEmpty() && ResourceSubTypes.values().any { it.name == subTypeStr }) {
                ResourceSubTypes.valueOf(subTypeStr)
            } else {
                ResourceSubTypes.EMPTY
            }
            val viewCount = item.optString("viewCount")
            val lastUpdated = item.optString("lastUpdated")
            // Holds the number of tags as text. When "tags" is absent, the null length turns into
            // the text "null".
            val tagsCount = (item.optJSONArray("tags")?.length()).toString()
            val isFavorite = item.optBoolean("isFavorite")
            val bitmap = item.optString("imageCollectionId")
            // The literal text "null" is treated as no cover image, and any other value, including
            // an empty string, is kept as the image collection id.
            val coverImage = if(bitmap == "null") null else item.optString("imageCollectionId")
            // Each card must carry an "auth" object, or getJSONObject throws and the whole parse
            // fails. A missing "read" flag counts as false.
            val hasAppReadPermission = item.getJSONObject("auth").optBoolean("read")
            val hasAppExecutePermission = (isVisibleType(type, subType) && hasAppReadPermission)
            val enhancedProperties = item.optJSONObject("enhancedProperties")
            val storyOptimizedInfo = enhancedProperties?.optString("storyOptimizedInfoMode")
            val isLegacyStory = storyOptimizedInfo == "VIEW_EDIT_STORY2"

            catalogItems.add(
                CatalogListItem(
                    name = title,
                    resourceId = id,
                    resourceType = type,
                    resourceSubType = subType,
                    desc = description,
                    viewCount = viewCount,
                    lastUpdated = lastUpdated,
                    tags = tagsCount,
                    isFavourite = isFavorite,
                    imageCollectionId = coverImage,
                    isAccessible = hasAppExecutePermission,
                    isStory2 = isLegacyStory
                )
            )
            // The actions list is flat: for each card it holds one entry for the card itself,
            // followed by one entry per link, all tagged with the card title as catalogName. For
            // example, two cards with 3 links and 0 links give 2 list items and 5 actions.
            val item1 = array.get(z) as JSONObject
            val links = item1.getJSONArray("links")
            catalogActions.add(
                BottomSheetItem(
                    catalogName = title,
                    name = title,
                    resourceId = id,
                    resourceTypes = type,
                    resourceSubTypes = subType,
                    isAccessible = hasAppExecutePermission,
                    isStory2 = isLegacyStory
                )
            )
            // Each link must be a JSONObject with an "auth" object. The link's own type and read
            // flag decide its accessibility, but isStory2 is copied from the parent card.
            for (g in 0 until links.length()) {
                val action = links.get(g) as JSONObject
                val actionTitle = action.optString("title")
                val actionId = action.optString("ref")
                val actionTypeStr = action.optString("resourceType")
                val actionType = if (actionTypeStr.isNotEmpty() && CatalogResourceTypes.values().any { it.name == actionTypeStr }) {
                    CatalogResourceTypes.valueOf(actionTypeStr)
                } else {
                    CatalogResourceTypes.EMPTY
                }
                val actionSubTypeStr = (links.get(g) as JSONObject).optString("resourceSubType")
                val actionSubType = if (actionSubTypeStr.isNotEmpty() && ResourceSubTypes.values().any { it.name == actionSubTypeStr }) {
                    ResourceSubTypes.valueOf(actionSubTypeStr)
                } else {
                    ResourceSubTypes.EMPTY
                }
                val hasActionReadPermission = (links.get(g) as JSONObject).getJSONObject("auth").optBoolean("read")
                val hasActionExecutePermission = (isVisibleType(actionType, actionSubType) && hasActionReadPermission)

                catalogActions.add(
                    BottomSheetItem(
                        catalogName = title,
                        name = actionTitle,
                        resourceId = actionId,
                        resourceTypes = actionType,
                        resourceSubTypes = actionSubType,
                        isAccessible = hasActionExecutePermission,
                        isStory2 = isLegacyStory
                    )
                )
            }
        }

        // Removing "facetOrderMap" changes the object inside data, so the second read on the next
        // line sees the stripped object. When "facetCount" is absent, toString of the null result
        // gives "null".
        val metaFacet = (data.get(0) as? JSONObject)?.optJSONObject("facetCount")
        metaFacet?.remove("facetOrderMap")
        facetCountJson = (data.get(0) as? JSONObject)?.optJSONObject("facetCount").toString()
        // If index 0 is a JSONObject, "resourceTypeCount" is required and getJSONObject throws
        // without it. An empty count object gives null names, which falls back to an empty array.
        resourceTypeNames = (data.get(0) as? JSONObject)?.getJSONObject("resourceTypeCount")?.names() ?: JSONArray()
        val facetTagMap = LinkedHashMap<String, String>()

        // Builds a map from the display label to the raw type name, in key order. Known types use
        // string resources. Other names are lowercased and their first letter is title-cased, so
        // "DATASET" becomes "Dataset" and "ANALYTIC_MODEL" becomes "Analytic_model". Two types
        // with the same label keep only the later name.
        for (z in 0 until resourceTypeNames.length()) {
            var resourceTypeName = resourceTypeNames.get(z).toString()
            facetTagMap.putAll(mapOf(
                when (resourceTypeName) {
                    "STORY" -> SACApplication.getAppContext().resources.getString(R.string.story_label)
                    "APPLICATION" -> SACApplication.getAppContext().resources.getString(R.string.application_label)
                    "INSIGHT" -> SACApplication.getAppContext().resources.getString(R.string.insight_label)
                    "PRESENTATION_V2" -> SACApplication.getAppContext().resources.getString(R.string.presentation_server_label)
                    "EXTERNALCONTENT" -> SACApplication.getAppContext().resources.getString(R.string.artefact_label)
                    "CUBE" -> SACApplication.getAppContext().resources.getString(R.string.cube_label)
                    else -> resourceTypeName.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                } to resourceTypeName
            ))
        }

        // facetCountList receives the same stripped facet JSON string that facetCountJson now
        // holds.
        return CatalogListMetadata(
            catalogItems = catalogItems,
            catalogBottomSheetItems = catalogActions,
            facetCountList = facetCountJson,
            facetContentTypes = facetTagMap
        )
    }
}
