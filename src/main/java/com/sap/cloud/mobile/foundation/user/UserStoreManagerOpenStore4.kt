/*
 * Takes a key-value store and an optional secret key, and returns null for every input.
 */
package com.sap.cloud.mobile.foundation.user

import javax.crypto.SecretKey

@Throws(Exception::class)
internal suspend fun UserStoreManager.openStore(store: KeyValueStore, secretKey: SecretKey?): UserStoreManager? {
    return null
}
