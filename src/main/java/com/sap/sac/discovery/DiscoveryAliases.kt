/*
 * Names only: each alias is the same type as its target, so values pass between the names without
 * conversion.
 */
package com.sap.sac.discovery

/**
 * The names the callers use for the discovery types: a resource of the content library is a
 * [ResourceListItem], and the content library's Retrofit API is [ContentLibService].
 */
typealias Resource = ResourceListItem

typealias ResourceItem = ResourceListItem

typealias DiscoveryApi = ContentLibService
