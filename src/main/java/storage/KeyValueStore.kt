/*
 * Wraps a SecureKeyValueStore so callers need not track whether it is open. open and reset do
 * nothing without a cached key or when the store is already open. Every getter checks isOpen first
 * and returns its default when the store is closed. clear opens the store before emptying it.
 */
package storage

import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.version.Version

/**
 * One of the app's encrypted stores (connection, listing, search, active user). It opens with the
 * key that passcode verification cached ([SACApplication.cachedBytes]); without one it stays
 * closed, and reads give their defaults. [persist] locks it when the app goes to the background,
 * [reset] opens it again.
 */
class KeyValueStore(val name: String, private val store: SecureKeyValueStore) {

    fun open() {
        // Without a cached key this returns silently and the store stays closed.
        val key = SACApplication.cachedBytes ?: return
        // Opening only a closed store makes repeated open and reset calls harmless.
        if (!store.isOpen) {
            store.open(key)
        }
    }

    /**
     * The five names below all report this same state.
     */
    fun isOpen(): Boolean = store.isOpen
    fun isStoreOpen(): Boolean = isOpen()
    fun isReady(): Boolean = isOpen()
    fun isAvailable(): Boolean = isOpen()
    val isInitialized: Boolean get() = isOpen()

    fun reset() = open()

    /**
     * Closing only an open store lets persist be called any number of times.
     */
    fun persist() {
        if (store.isOpen) {
            store.close()
        }
    }

    /** Removes every value; the store is opened for it when a key is cached. */
    fun clear() {
        // If no key is cached, the store stays closed and nothing is removed.
        open()
        if (isOpen()) {
            store.removeAll()
        }
    }

    fun deleteDatabase() = store.deleteStore(SACApplication.appContext)

    /**
     * Removes the encryption key under the store's alias; deleteDatabase removes the database file
     * separately.
     */
    fun deleteKeystore() = EncryptionUtil.delete(store.keyAlias())

    fun put(value: Any?, key: String) = store.put(value, key)

    fun putBoolean(value: Boolean, key: String) = store.put(value, key)

    fun remove(key: String) = store.remove(key)

    /**
     * Copied into an ArrayList, which is Serializable, and read back under that type by getList.
     */
    fun saveList(list: List<String>, key: String) = store.put(ArrayList(list), key)

    /**
     * A closed store and a missing key both give an empty list, so callers cannot tell them apart.
     */
    fun getList(key: String): List<String> = if (isOpen()) store.get<ArrayList<String>>(key) ?: emptyList() else emptyList()

    /**
     * Example: getString("k", "x") gives "x" when the store is closed or holds no "k". The default
     * may itself be null.
     */
    fun getString(key: String, default: String?): String? = if (isOpen()) store.getString(key) ?: default else default

    fun getInt(key: String, default: Int?): Int? = if (isOpen()) store.getInt(key) ?: default else default

    fun getLong(key: String, default: Long?): Long? = if (isOpen()) store.getLong(key) ?: default else default

    fun getBoolean(key: String, default: Boolean?): Boolean? = if (isOpen()) store.getBoolean(key) ?: default else default

    /** The server version stored under the key (put(version, key)), or null. */
    fun getVersion(key: String): Version? = if (isOpen()) store.getSerializable<Version>(key) else null
}
