package com.sap.sac.defaults

/**
 * Candidate values from different sources, kept side by side, plus the on/off toggle and story
 * labels.
 */
data class SACDefaults<T> @JvmOverloads constructor(
    var adminDefaults : T? = null,
    var mdmDefaults : T? = null,
    var userDefaults : T? = null,
    var jalmeMex : T? = null,
    var toggleState : Boolean = false,
    var storyName : String? = "",
    var resourceType : String? = "",
    var resourceSubType : String? = ""
) {
    /** The universal-link value (the story a link opens) under the names its users set it by. */
    var url: T?
        get() = jalmeMex
        set(value) {
            jalmeMex = value
        }

    var value: T?
        get() = jalmeMex
        set(value) {
            jalmeMex = value
        }

    /** The user's default (the chosen default file). */
    var storyUrl: T?
        get() = userDefaults
        set(value) {
            userDefaults = value
        }

    /** The admin's default (the session's default tab). */
    var defaultTab: T?
        get() = adminDefaults
        set(value) {
            adminDefaults = value
        }

    var isFileEnabled: Boolean
        get() = toggleState
        set(value) {
            toggleState = value
        }
}
