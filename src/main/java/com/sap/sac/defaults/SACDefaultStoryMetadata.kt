/*
 * Holds the stored default file's id, name, types and story2 flag.
 */
package com.sap.sac.defaults

data class SACDefaultStoryMetadata(val defaultFileId: String, val defaultFileName: String, val resourceType: String, val resourceSubType: String, val isStory2: Boolean)
