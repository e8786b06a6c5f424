/*
 * Defines the table schema for the usage-tracking SecureDatabase: onCreate creates the table, and
 * onUpgrade rebuilds it from scratch.
 */
package app.usagetracking

import com.sap.cloud.mobile.foundation.securestore.DatabaseCallback
import com.sap.cloud.mobile.foundation.securestore.SecureDatabase
import logging.LoggerProvider

internal class UsageTrackingStoreCallback : DatabaseCallback {
    override fun onUpgrade(store: SecureDatabase, oldVersion: Int, newVersion: Int) {
        // Any version increase drops the table and recreates it empty, so stored payloads are lost
        // rather than migrated; if the DROP throws, the CREATE is skipped and the error is only
        // logged.
        if (newVersion > oldVersion) {
            try {
                store.execSql("DROP TABLE UsageTrackingOfflineRequestStore")
                store.execSql("CREATE TABLE IF NOT EXISTS UsageTrackingOfflineRequestStore (id  INTEGER PRIMARY KEY AUTOINCREMENT, payload  TEXT NOT NULL, timestamp INTEGER NOT NULL default 0)")
            } catch (e: Exception) {
                LoggerProvider.sLogger.logError(UsageTrackingStoreCallback::class.java, "An error occurred while upgrading the SecureDatabaseStore", e)
            }
        }
    }

    override fun onCreate(store: SecureDatabase) {
        store.execSql("CREATE TABLE IF NOT EXISTS UsageTrackingOfflineRequestStore (id  INTEGER PRIMARY KEY AUTOINCREMENT, payload  TEXT NOT NULL, timestamp INTEGER NOT NULL default 0)")
    }
}
