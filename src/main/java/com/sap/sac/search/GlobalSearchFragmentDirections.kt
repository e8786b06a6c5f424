/*
 * Builds the global search screen's navigation actions as NavDirections. The methods only wrap the
 * action classes, and @JvmStatic lets Java code call them as static methods.
 */
package com.sap.sac.search

import androidx.navigation.NavDirections
import com.sap.sac.story.SACStoryURLModel

/**
 * The global search screen's navigation actions: to a folder listing and to the story screen.
 */
object GlobalSearchFragmentDirections {

    @JvmStatic
    fun globalSearchToListingAction(resourseId: String, resourceName: String): NavDirections =
        GlobalSearchToListingAction(resourseId, resourceName)

    @JvmStatic
    fun globalSearchToStoryAction(storyUrl: SACStoryURLModel): NavDirections =
        GlobalSearchToStoryAction(storyUrl)
}
