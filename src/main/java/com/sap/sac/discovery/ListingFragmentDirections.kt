/*
 * Builds the listing screen's navigation actions as NavDirections for the navigation controller.
 * The methods only wrap the action classes, and @JvmStatic lets Java callers reach them as static
 * methods.
 */
package com.sap.sac.discovery

import androidx.navigation.NavDirections
import com.sap.sac.story.SACStoryURLModel

/**
 * The listing screen's navigation actions: into a sub-folder and to the story screen.
 */
object ListingFragmentDirections {

    @JvmStatic
    fun actionListingFragmentSelf(resourseId: String, resourceName: String): NavDirections =
        ActionListingFragmentSelf(resourseId, resourceName)

    @JvmStatic
    fun actionListingFragmentToStoryActivity(storyUrl: SACStoryURLModel): NavDirections =
        ActionListingFragmentToStoryActivity(storyUrl)
}
