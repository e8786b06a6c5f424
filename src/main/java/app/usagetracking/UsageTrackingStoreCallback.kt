package app.usagetracking

import com.sap.cloud.mobile.foundation.securestore.a_2
import com.sap.cloud.mobile.foundation.securestore.b_2
import logging.LoggerProvider

/**
 * Store callback for the usage-tracking secure database; both paths leave
 * UsageTrackingOfflineRequestStore with the same column layout.
 */
class UsageTrackingStoreCallback : a_2 {
    override fun a(store: b_2, oldVersion: Int, newVersion: Int) {
        // Any version increase drops queued rows and recreates the table; a failure is logged and
        // not rethrown.
        if (newVersion > oldVersion) {
            try {
                store.k("DROP TABLE UsageTrackingOfflineRequestStore")
                store.k("CREATE TABLE IF NOT EXISTS UsageTrackingOfflineRequestStore (id  INTEGER PRIMARY KEY AUTOINCREMENT, payload  TEXT NOT NULL, timestamp INTEGER NOT NULL default 0)")
            } catch (e: Exception) {
                LoggerProvider.sLogger.logError(UsageTrackingStoreCallback::class.java, "An error occurred while upgrading the SecureDatabaseStore", e)
            }
        }
    }

    /**
     * Fresh database: the table is created with the same schema the upgrade path uses.
     */
    override fun d(store: b_2) {
        store.k("CREATE TABLE IF NOT EXISTS UsageTrackingOfflineRequestStore (id  INTEGER PRIMARY KEY AUTOINCREMENT, payload  TEXT NOT NULL, timestamp INTEGER NOT NULL default 0)")
    }
}
