/*
 * Serializable reference to a story: its id, optional URL parameters, resource subtype and Story2
 * flag, kept under code shrinking.
 */
package com.sap.sac.story

import androidx.annotation.Keep
import com.sap.sac.discovery.ResourceSubTypes
import java.io.Serializable

@Keep
data class SACStoryURLModel(
    val storyId: String,
    val urlParams: HashMap<String?, String?>? = null,
    val resourceSubTypes: ResourceSubTypes = ResourceSubTypes.EMPTY,
    val isStory2: Boolean = false,
) : Serializable
