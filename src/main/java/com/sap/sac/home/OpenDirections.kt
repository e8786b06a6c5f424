/*
 * Top-level functions named like classes, hence the suppressed naming check. Each one only builds
 * the home screen's action object for the navigation controller.
 */
package com.sap.sac.home

import androidx.navigation.NavDirections
import com.sap.sac.story.SACStoryURLModel

/**
 * The home screen's ways into a folder listing and a story, under the names the home screen
 * navigates with.
 */
@Suppress("FunctionName")
fun OpenFolderDirections(resourceId: String, resourceName: String): NavDirections =
    ActionHomeScreenToListingFragmentDirections(resourceId, resourceName)

/**
 * The story travels as one model that carries its id, subtype and flags.
 */
@Suppress("FunctionName")
fun OpenStoryDirections(storyUrl: SACStoryURLModel): NavDirections =
    ActionHomeScreenToStoryActivityDirections(storyUrl)
