/*
 * Suspending helper that empties the readonly cookie jar's store in place.
 */
package com.sap.cloud.mobile.foundation.ext

internal suspend fun ReadonlyCookieJar.clearCookiesBlock() {
    store.clear()
}
