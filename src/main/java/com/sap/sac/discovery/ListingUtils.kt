/*
 * Loads content-library nodes as a cold flow of results, and filters and sorts loaded lists for
 * display. loadNodes asks for either the root repository view or a folder's sub nodes, then turns
 * the JSON array reply into items or into an error result. filterResources applies, in order, the
 * search text, the owner filter, the file type, the sort key, the order direction and finally the
 * folder-first grouping. It reads all of these from the shared ListingState.filterModel and the
 * session's display name.
 */
package com.sap.sac.discovery

import app.util.LocaleSettings
import com.sap.sac.error.ErrorUtils
import com.sap.sac.session.SACSessionManager
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.flow.flow
import logging.LoggerProvider
import org.json.JSONArray
import org.json.JSONException

/**
 * A utility class with helper functions for loading, filtering and
 * sorting the contents.
 */
class ListingUtils(
    val contentLibManager: ContentLibRequests,
    val sacSessionManager: SACSessionManager,
) {

    private val localeProvider = LocaleSettings()

    /**
     * Nothing runs until the flow is collected, and each collection fetches again; a null or empty
     * parentId asks for the root repository view, any other id for that folder's sub nodes.
     */
    fun loadNodes(parentId: String?) = flow<Result<MutableList<ResourceListItem>>> {
        val fetchResult =
                if (parentId.isNullOrEmpty()) {
                    contentLibManager.getRepoView()
                } else {
                    contentLibManager.getSubNodes(parentId)
                }

        val json = fetchResult.first
        val error = fetchResult.second

        // An error from the request ends the flow after one error result, so the text is never
        // parsed.
        if (error != null) {
            emit(Result.Error(error))
            return@flow
        }

        // A response that is not a valid JSON array is reported as a parse error
        try {
            val dataElement = JSONArray(json)
            val items = ContentLibRequests.parseSharedResources(dataElement)

            emit(Result.Success(items))
        } catch (e: JSONException) {
            val parseError = ErrorUtils.ErrorFactory.fromException(e, "RESPONSE_PARSE_EXCEPTION")
            emit(Result.Error(parseError))

            LoggerProvider.sLogger.error(
                ListingUtils::class.java,
                "getSubNodes parsing failed : ${ErrorUtils.ErrorFactory.toJson(parseError)}",
                e
            )
        }
    }

    /**
     * to filter the result by the search text and resource type.
     */
    fun filterResources(
        originalResourceList: List<ResourceListItem>,
        searchText: String = "",
        type: ListType? = null,
    ): List<ResourceListItem> {
        var filteredResourceList = originalResourceList
        // An empty input comes back as the same list without reading the filter model or the
        // session.
        if (originalResourceList.isNotEmpty()) {
            // Blank text skips this step; otherwise a match in name or description counts,
            // ignoring case, so "rep" keeps an item named "Quarterly Report".
            if (searchText.isNotBlank()) {
                filteredResourceList = filteredResourceList.filter {
                    it.name.contains(searchText, true) ||
                            it.description.contains(searchText, true)
                }
            }
            // With no session user or no DISPLAY_NAME string the name is empty, so SharedWithMe
            // keeps every item whose creator is not empty and OwnedByMe keeps only items with an
            // empty creator.
            val sessionInfo =
                sacSessionManager.sessionContext?.userInfo
            val userName = if (sessionInfo != null) {
                val props = sessionInfo.params
                props["DISPLAY_NAME"] as? String ?: ""
            } else ""

            val menuItem = when (type) {
                ListType.FILES -> {
                    ListingState.filterModel
                }
                else -> {
                    ListingState.filterModel
                }
            }

            filteredResourceList = when (menuItem.filterBy) {
                FilterType.All -> {
                    filteredResourceList
                }
                FilterType.SharedWithMe -> {
                    filteredResourceList.filter {
                        (it.createdBy != userName)
                    }
                }
                FilterType.OwnedByMe -> {
                    filteredResourceList.filter {
                        (it.createdBy == userName)
                    }
                }
                // This filter yields an empty list, so every later step works on nothing.
                FilterType.AdminDefault -> {
                    listOf()
                }
            }

            filteredResourceList =
                when (menuItem.fileType) {
                    // Both type filters keep folders; a story passes Stories only with an EMPTY
                    // sub type and AnalyticApplications only with an APPLICATION sub type.
                    FileType.Stories -> {
                        filteredResourceList.filter {
                            it.resourceType == ResourceTypes.FOLDER || (it.resourceType == ResourceTypes.STORY && it.resourceSubType == ResourceSubTypes.EMPTY)
                        }
                    }
                    FileType.AnalyticApplications -> {
                        filteredResourceList.filter {
                            it.resourceType == ResourceTypes.FOLDER || (it.resourceType == ResourceTypes.STORY && it.resourceSubType == ResourceSubTypes.APPLICATION)
                        }
                    }
                    FileType.All -> {
                        filteredResourceList
                    }
                }

            filteredResourceList =
                when (menuItem.sortBy) {
                    SortType.Name -> {
                        // The collator follows the detected language, so names compare by that
                        // locale's rules rather than by raw character codes.
                        val col =
                            Collator.getInstance(Locale(localeProvider.detectLanguage()))
                        filteredResourceList.sortedWith(
                            CollatorComparator(
                                col
                            )
                        )
                    }
                    SortType.LastChanged -> {
                        filteredResourceList.sortedWith(ListingComparator())
                    }
                }

            // Descending reverses the ascending sort; a list of zero or one items is copied
            // instead, since reversing would not change it.
            filteredResourceList = when (menuItem.orderBy) {
                OrderBy.Descending -> {
                    if (filteredResourceList.size <= 1) {
                        filteredResourceList.toList()
                    } else {
                        filteredResourceList.reversed()
                    }
                }
                OrderBy.Ascending -> {
                    filteredResourceList
                }
            }
            // Grouping runs last, so folders lead in either direction: names [A, B, C] with B a
            // folder become [C, B, A] descending and then [B, C, A].
            filteredResourceList = sortFoldersFirst(filteredResourceList)
        }

        return filteredResourceList
    }

    companion object{
        /**
         * This function sorts the resource list into two group, folders and the file and merge
         * them together with folders on top
         * @param stories: original resource list which needs to be sorted.
         * @return a sorted resource list
         */
        fun sortFoldersFirst(stories: List<ResourceListItem>): List<ResourceListItem> {
            val folders = mutableListOf<ResourceListItem>()
            val files = mutableListOf<ResourceListItem>()

            // One pass keeps the input order within each group, so an earlier sort survives inside
            // the folders and inside the files.
            for (story in stories){
                if (story.resourceType == ResourceTypes.FOLDER){
                    folders.add(story)
                }else{
                    files.add(story)
                }
            }

            return folders + files
        }
    }
}
