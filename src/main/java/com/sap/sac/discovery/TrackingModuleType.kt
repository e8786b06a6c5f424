/*
 * A closed set: a when over it must cover all three modules.
 */
package com.sap.sac.discovery

/**
 * The content module a listing shows, as named in the listing title and usage tracking.
 */
enum class TrackingModuleType {
    MODULE_PUBLIC,
    MODULE_SHARED,
    MODULE_FAVORITES
}
