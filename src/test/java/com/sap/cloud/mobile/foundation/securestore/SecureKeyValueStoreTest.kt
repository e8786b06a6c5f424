/*
 * Checks SecureKeyValueStore the way an app uses it: open with a key, put and read typed values,
 * close, and open again. Values of several types come back after reopening with the same key, and
 * remove clears one entry. A different key fails to open, and reading a stored string as an Int
 * throws.
 */
package com.sap.cloud.mobile.foundation.securestore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecureKeyValueStoreTest {
    /**
     * EncryptionUtil gets the application context while the test instance is built, before any
     * store is created.
     */
    private val app = RuntimeEnvironment.getApplication().also { EncryptionUtil.context = it }

    @Test
    fun valuesReadBackAfterReopeningWithTheSameKeyOnly() {
        val store = SecureKeyValueStore(app, "TestStore")
        store.open("key-1".toByteArray())
        store.put("https://server", "url")
        store.put(3, "count")
        store.put(true, "flag")
        store.put(arrayListOf("a", "b"), "list")
        store.close()

        store.open("key-1".toByteArray())
        assertEquals("https://server", store.getString("url"))
        assertEquals(3, store.getInt("count"))
        assertEquals(true, store.getBoolean("flag"))
        assertEquals(listOf("a", "b"), store.get<ArrayList<String>>("list"))
        assertEquals(setOf("url", "count", "flag", "list"), store.keys())
        store.remove("count")
        assertNull(store.getInt("count"))
        store.close()

        try {
            store.open("key-2".toByteArray())
            // This AssertionError is not an OpenFailureException, so it escapes the catch and
            // fails the test when the wrong key opens the store.
            throw AssertionError("opened with another key")
        } catch (expected: OpenFailureException) {
        }
    }

    @Test(expected = TypeConversionException::class)
    fun readingAValueAsAnotherTypeFails() {
        val store = SecureKeyValueStore(app, "TypedStore")
        store.open(null)
        store.put("text", "k")
        // The test passes only if this read throws TypeConversionException, as its annotation
        // expects.
        store.getInt("k")
    }
}
