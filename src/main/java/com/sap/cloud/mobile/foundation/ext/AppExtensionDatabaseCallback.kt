/*
 * onCreate runs both CREATE statements when the SecureDatabase is created, and IF NOT EXISTS makes
 * a repeated run leave existing tables and rows alone.
 */
package com.sap.cloud.mobile.foundation.ext

import com.sap.cloud.mobile.foundation.securestore.DatabaseCallback
import com.sap.cloud.mobile.foundation.securestore.SecureDatabase

/**
 * Creates the tables of the app extension store: the tokens per user and the app configuration.
 */
internal class AppExtensionDatabaseCallback : DatabaseCallback {
    override fun onCreate(db: SecureDatabase) {
        // Every token column is nullable TEXT; only id, the primary key, is unique, so each id has
        // at most one row.
        db.execSql(
            """
            CREATE TABLE IF NOT EXISTS app_ext_token(
                id TEXT PRIMARY KEY,
                access_token TEXT,
                refresh_token TEXT,
                client_id TEXT,
                token_endpoint TEXT
            )
            """
        )
        db.execSql("CREATE TABLE IF NOT EXISTS app_ext_config(id TEXT PRIMARY KEY, data TEXT)")
    }

    override fun onUpgrade(db: SecureDatabase, oldVersion: Int, newVersion: Int) {
    }
}
