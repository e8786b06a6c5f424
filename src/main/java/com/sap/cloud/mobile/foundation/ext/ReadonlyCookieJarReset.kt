/*
 * Deletes the readonly cookie store, logging failures, then always clears the shared instance.
 */
package com.sap.cloud.mobile.foundation.ext

internal suspend fun ReadonlyCookieJar.resetBlock() {
    try {
        this.store.delete(application)
    } catch (e: Exception) {
        ReadonlyCookieJar.logger.warn("Failed to delete the readonly cookie store: ${e.message}")
    }
    ReadonlyCookieJar.instance = null // clean up
}
