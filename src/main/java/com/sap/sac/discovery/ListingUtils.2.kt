/*
 * Filters and orders resource lists for the listing screens, and starts node loading as a flow.
 * filterResources applies its steps in a fixed order: search text, filter type, file type, sort,
 * direction and finally folders first. The settings for those steps come from ListingState, using
 * the files entry or the folders entry depending on the list type. loadNodes wraps a NodesLoader
 * in a cold flow.
 */
package com.sap.sac.discovery

import app.util.LocaleSettings
import com.sap.sac.session.SACSessionManager
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import session.SessionInfo

/**
 * A utility class with helper functions for loading, filtering and
 * sorting the contents.
 */
class ListingUtils(
    val contentLibManager: ContentLibRequests,
    val sacSessionManager: SACSessionManager,
) {

    /**
     * Supplies the language used to build the collator for name sorting.
     */
    private val localeProvider = LocaleSettings()

    /**
     * to filter the result by the search text and resource type.
     */
    fun filterResources(
        originalResourceList: List<ResourceListItem>,
        searchText: String,
        type: ListType?,
    ): List<ResourceListItem> {
        // An empty input is returned as it is, without reading ListingState or the session.
        var filteredResourceList = originalResourceList
        if (originalResourceList.isNotEmpty()) {
            if (searchText.isNotBlank()) {
                filteredResourceList = filteredResourceList.filter {
                    // Matching ignores case and checks the name or the description. Text that is
                    // blank or only spaces skips this filter.
                    it.name.contains(searchText, true) ||
                            it.description.contains(searchText, true)
                }
            }
            // Holds the session info, if the session context has any. With no session info, or
            // with a missing or non-String DISPLAY_NAME, userName is empty.
            val sessionInfo =
                sacSessionManager.sessionContext?.a as SessionInfo?
            val userName = if (sessionInfo != null) {
                val props = sessionInfo.properties
                props["DISPLAY_NAME"] as? String ?: ""
            } else ""

            // FILES uses the files settings, while null and every other type use the folders
            // settings.
            val menuItem = when (type) {
                ListType.FILES -> {
                    ListingState.files
                }
                else -> {
                    ListingState.folders
                }
            }

            filteredResourceList = when (menuItem.filterBy) {
                FilterType.All -> {
                    filteredResourceList
                }
                // As written, RecentlyCreated keeps items whose createdBy differs from userName.
                // CreatedByMe keeps the items that match it. OpenedRecently always yields an empty
                // list.
                FilterType.RecentlyCreated -> {
                    filteredResourceList.filter {
                        (it.createdBy != userName)
                    }
                }
                FilterType.CreatedByMe -> {
                    filteredResourceList.filter {
                        (it.createdBy == userName)
                    }
                }
                FilterType.OpenedRecently -> {
                    listOf()
                }
            }

            filteredResourceList =
                when (menuItem.fileType) {
                    // Both type filters keep folders alongside the matching stories. For example,
                    // with Application, a folder, an APPLICATION story and an EMPTY story reduce
                    // to the first two.
                    FileType.UntitledStory -> {
                        filteredResourceList.filter {
                            it.resourceType == ResourceTypes.FOLDER || (it.resourceType == ResourceTypes.STORY && it.resourceSubType == ResourceSubTypes.EMPTY)
                        }
                    }
                    FileType.Application -> {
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
                        // A new collator is built for the detected language on each call, so names
                        // follow that locale's ordering rules.
                        val col =
                            Collator.getInstance(Locale(localeProvider.detectLanguage()))
                        filteredResourceList.sortedWith(
                            CollatorComparator(
                                col
                            )
                        )
                    }
                    SortType.ModifiedAt -> {
                        filteredResourceList.sortedWith(ListingComparator())
                    }
                }

            filteredResourceList = when (menuItem.orderBy) {
                OrderBy.Descending -> {
                    // Lists of zero or one item are copied rather than reversed. A sorted list A,
                    // B, C becomes C, B, A.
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
            // Runs last so that folders stay on top in either direction.
            filteredResourceList = sortFoldersFirst(filteredResourceList)
        }

        return filteredResourceList
    }

    /**
     * Each collection creates a fresh NodesLoader for the path and re-emits all of its values.
     * Nothing runs until the flow is collected.
     */
    fun loadNodes(pathId: String?) = flow {
        val nodeDS = NodesLoader(pathId, this@ListingUtils)
        this.emitAll(nodeDS)
    }

    companion object{
        /**
         * This function sorts the resource list into two group, folders and the file and merge
         * them together with folders on top
         * @param stories: original resource list which needs to be sorted.
         * @return a sorted resource list
         */
        fun sortFoldersFirst(stories: List<ResourceListItem>): List<ResourceListItem> {
            // This is a stable split. For example, [file1, folderA, file2, folderB] becomes
            // [folderA, folderB, file1, file2]. Every type other than FOLDER counts as a file.
            val folders = mutableListOf<ResourceListItem>()
            val files = mutableListOf<ResourceListItem>()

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
