/*
 * Keeps one OAuth2 token row per user id in an encrypted SQLite store, which is opened on first
 * use with a key from EncryptionUtil. saveUserToken, deleteUserToken and reset run under one
 * Mutex. The first two also run on the IO dispatcher, and each groups its statements in a
 * transaction through the write extension. loadUserData reads the row back on the calling thread
 * and returns the user id with the token's string form.
 */
package com.sap.cloud.mobile.foundation.ext

import org.slf4j.LoggerFactory
import android.app.Application
import android.content.Context
import com.sap.cloud.mobile.foundation.authentication.OAuth2Token
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.cloud.mobile.foundation.securestore.SecureDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AppExtensionStore constructor(private val context: Application) {

    /**
     * Serializes saveUserToken, deleteUserToken and reset against each other; loadUserData does
     * not take it.
     */
    private val mutex = Mutex()

    private val secureStore = SecureDatabase(context, STORE_NAME, 1, AppExtensionDatabaseCallback())

    /**
     * Replaces the user's row: the DELETE and INSERT share one transaction, so if the insert fails
     * the delete is rolled back too and the old token stays.
     */
    suspend fun saveUserToken(userId: String, token: OAuth2Token) = withContext(Dispatchers.IO) {
        mutex.withLock {
            openStore()
            secureStore.write(context) {
                this.execSQL("""
                    DELETE
                    FROM app_ext_token
                    WHERE id = ?
                """,
                        userId
                )
                this.execSQL("""
                        INSERT INTO app_ext_token(id, access_token, refresh_token, client_id, token_endpoint) 
                        VALUES(?, ?, ?, ?, ?)
                    """,
                        userId,
                        token.accessToken,
                        token.refreshToken,
                        token.clientId,
                        token.tokenEndpointURL
                )
            }
        }
    }

    /**
     * Removes the token row of the user.
     */
    suspend fun deleteUserToken(userId: String) = withContext(Dispatchers.IO) {
        mutex.withLock {
            openStore()
            secureStore.write(context) {
                this.execSQL("DELETE FROM app_ext_token WHERE id = ?", userId)
            }
        }
    }

    /**
     * Returns (id, token string) for the user, or null when no row matches or its access_token is
     * null. If several rows matched, the last one read wins.
     */
    fun loadUserData(userId: String): Pair<String, String>? {
        var token: Pair<String, String>? = null
        openStore()
        val cursor = secureStore.rawQuery("""
            SELECT * FROM app_ext_token WHERE id = ?
        """, userId)
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getString("id")
                val data = it.getString("access_token")?.let { accessToken ->
                    OAuth2Token(accessToken, it.getString("refresh_token"), clientId = it.getString("client_id"), tokenEndpointURL = it.getString("token_endpoint")).toString()
                }
                if (id != null && data != null) {
                    token = Pair(id, data)
                }
            }
        }
        return token
    }

    /**
     * Opens the database only when it is not yet open; the other methods call this first, so
     * callers need no setup step. The key is looked up under the store name plus an "_alias"
     * suffix.
     */
    fun openStore() {
        if (!secureStore.isOpen) {
            val passcode = EncryptionUtil.getEncryptionKey("${STORE_NAME}_alias")
            secureStore.open(passcode)
        }
    }

    /**
     * Opens the store and then deletes it whole; any exception is logged as a warning and not
     * rethrown.
     */
    suspend fun reset() {
        mutex.withLock {
            try {
                openStore()
                secureStore.delete(context)
            } catch (e: Exception) {
                logger.warn("Widget store deletion error: ${e.message}")
            }
        }
    }

    companion object {
        private const val STORE_NAME = "sap_ms_app_ext_store"

        private val logger = LoggerFactory.getLogger(AppExtensionStore::class.java)
    }
}

/**
 * Runs the statements of [block] in one transaction, which is rolled back if a statement fails.
 */
private inline fun SecureDatabase.write(context: Context, block: SecureDatabase.() -> Unit) {
    beginTransaction()
    // Stays false if block or the commit throws, which makes the finally end the transaction
    // without it being marked successful.
    var committed = false
    try {
        block()
        commitTransaction()
        committed = true
    } finally {
        if (!committed) {
            database?.endTransaction()
        }
    }
}

/**
 * Executes a statement with "?" bindings.
 */
private fun SecureDatabase.execSQL(sql: String, vararg args: Any?) = execSqlWithArgs(sql, *args)
