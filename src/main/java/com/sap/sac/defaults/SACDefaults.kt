package com.sap.sac.defaults

/**
 * Candidate values from different sources, kept side by side, plus the on/off toggle and story
 * labels.
 */
data class SACDefaults<T>(
    var adminDefaults : T? = null,
    var mdmDefaults : T? = null,
    var userDefaults : T? = null,
    var jalmeMex : T? = null,
    var toggleState : Boolean = false,
    var storyName : String? = "",
    var resourceType : String? = "",
    var resourceSubType : String? = ""
)
