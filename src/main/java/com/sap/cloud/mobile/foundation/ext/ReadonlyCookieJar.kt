/*
 * Implements an OkHttp CookieJar that persists cookies in an encrypted key-value store, each under
 * its cookie name. The store is opened in init with a key from EncryptionUtil. saveFromResponse
 * writes each cookie's string form, and loadForRequest parses every stored string against the
 * request URL, removes expired entries from the store and returns the rest. getInstance shares one
 * jar until reset deletes the store and clears that instance.
 */
package com.sap.cloud.mobile.foundation.ext

import org.slf4j.LoggerFactory
import android.annotation.SuppressLint
import android.app.Application
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class ReadonlyCookieJar(private val application: Application) : CookieJar {

    private val cookieStore = SecureKeyValueStore(application, "app_extension_service_cookie_store")

    init {
        if (!cookieStore.isOpen) {
            val passcode = EncryptionUtil.getEncryptionKey("app_extension_service_cookie_store_alias")
            cookieStore.open(passcode)
        }
    }

    /**
     * Cookie.parse returns null for a string that is invalid or whose domain does not match url,
     * so such entries are skipped but stay in the store.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val iCookies = ArrayList<Cookie>()
        val keys = cookieStore.keys()
        keys.forEach { key ->
            val okHttpCookie = cookieStore.getString(key)
            okHttpCookie?.let {
                Cookie.parse(url, okHttpCookie)?.let {
                    // expiresAt is in epoch milliseconds, so it compares directly with the current
                    // time.
                    if (it.expiresAt <= System.currentTimeMillis()) { // cookie expired
                        cookieStore.remove(key)
                    } else {
                        iCookies.add(it)
                    }
                }
            }
        }
        return iCookies.toList()
    }

    override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
        for (cookie in list) {
            val key = cookie.name
            // OkHttp's toString leaves out the domain of a host-only cookie, so it is appended
            // here to let parse rebuild the cookie with its domain.
            val value = if (cookie.hostOnly) "$cookie; domain=${cookie.domain}" else cookie.toString()
            // The cookie's full string form, with its domain, is stored so it can be parsed again later when loaded.
            cookieStore.put(value, key)
        }
    }

    suspend fun clearCookies() = withContext(Dispatchers.IO) {
        synchronized(cookieStore) {
            cookieStore.asHashMap().keys.forEach {
                cookieStore.remove(it)
            }
        }
    }

    /**
     * Deletes the cookie store and forgets the shared jar, so the next access builds a fresh one.
     */
    suspend fun reset() {
        try {
            cookieStore.deleteStore(application)
        } catch (e: Exception) {
            logger.warn("Failed to delete the readonly cookie store: ${e.message}")
        }
        instance = null // clean up
    }

    companion object {
        private val logger = LoggerFactory.getLogger(ReadonlyCookieJar::class.java)
        @SuppressLint("StaticFieldLeak")
        // StaticFieldLeak: singleton hold a reference to context; must be a global context (i.e. application context)
        @Volatile
        private var instance: ReadonlyCookieJar? = null

        fun getInstance(application: Application): ReadonlyCookieJar {
            // Double-checked locking: once instance is set, the @Volatile read skips the lock, and
            // the second check inside synchronized stops two threads from each building a jar.
            return instance ?: synchronized(this) {
                val cookieJar = instance ?: ReadonlyCookieJar(application)
                instance = cookieJar
                cookieJar
            }
        }
    }

}
