/*
 * Resets process-wide static state before each Robolectric test, so that the test's Application
 * starts as it would in a new process. Robolectric calls onSetupApplicationState before it creates
 * each test's Application, and that method runs the resets in turn. Every reset first asks used()
 * for the class. used() returns a class only once a test has initialized it, so untouched classes
 * keep their initial values and their static initializers do not run early. Values are written by
 * reflection straight into static fields, and also into the private fields of ObservableBoolean
 * and LiveData, so no setter, observer or main-thread check runs.
 */
package com.sap.sac

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates the app's Application for every test in one JVM, while on a device
 * Application.onCreate runs once per process. Before each test's Application is created, this
 * clears what a process start would find empty: the app's network flag and connection, the Picasso
 * singleton SACApplication.onCreate sets (Picasso refuses a second one), the stores' key the
 * passcode unlocked, the cached key-store states, the app's flag of a locale change (a restart
 * after one runs in a new process), WorkManager, and the catalog's and the Files list's filter state. A class is left
 * alone until a test has used it (Picasso's static initializer needs the main looper, which is not
 * ready yet at this point).
 */
class ProcessStart : TestEnvironmentLifecyclePlugin {
    /**
     * Everything here runs before the test's Application exists, so SACApplication.onCreate finds
     * the cleared state. In the JVM's first test most of these classes are not yet initialized, so
     * most resets do nothing.
     */
    override fun onSetupApplicationState() {
        freshNetworkFlag()
        noConnection()
        // Cleared before the startup code sets its own instance, because a singleton left from an
        // earlier test would make that call fail.
        reset("com.squareup.picasso.Picasso", "singleton", null)
        reset("com.sap.sac.SACBaseActivity", "isLocalisationChanged", false)
        // The key of the app's stores, unlocked by the passcode; a new process holds none.
        reset("com.sap.sac.lifecyclemanager.SACApplication", "cachedBytes", null)
        // The key stores' states, cached per alias; a new process reads them from the files again.
        used("com.sap.cloud.mobile.foundation.common.EncryptionUtil")?.let { (it.getField("stores").get(null) as MutableMap<*, *>).clear() }
        // A device trusts the server's certificate before the app starts; clients the app builds
        // in Application.onCreate (Picasso's) take the trust they find then.
        stubserver.StubServer.trustCertificate()
        // WorkManager and the startup provider's components are made anew in a new process.
        reset("androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null)
        reset("androidx.startup.AppInitializer", "sInstance", null)
        freshCatalogFilter()
        // The Files list's filter and sort order (ListingState) start at their defaults.
        used("com.sap.sac.discovery.ListingState")?.let { com.sap.sac.discovery.ListingState.filterModel = com.sap.sac.discovery.FilterModel() }
    }

    /** The catalog's filter and sort order (CatalogFilterState) start at their defaults in a new process. */
    private fun freshCatalogFilter() {
        // A class no test has initialized still has the defaults its initializer will give it, so
        // nothing needs clearing. Returning here also keeps its static initializer from running
        // early.
        used("com.sap.sac.catalog.filters.CatalogFilterState") ?: return
        // Each collection is emptied in place rather than replaced, so any holder of the same
        // collection sees it empty too.
        com.sap.sac.catalog.filters.CatalogFilterState.instance = com.sap.sac.catalog.filters.CatalogFilterModel()
        com.sap.sac.catalog.filters.CatalogFilterState.selectedFacets.clear()
        com.sap.sac.catalog.filters.CatalogFilterState.pendingFacets.clear()
        com.sap.sac.catalog.filters.CatalogFilterState.facetValues.clear()
        com.sap.sac.catalog.filters.CatalogFilterState.appliedFilters.clear()
        // The apply flag holds no value (set without the main thread, which is not ready here).
        val liveData = androidx.lifecycle.LiveData::class.java
        val flag = com.sap.sac.catalog.filters.CatalogFilterState.liveFlag
        // Written into LiveData's own fields. NOT_SET in mData and -1 in mVersion are what a
        // LiveData built without a value holds. An observer attached in the next test starts at
        // version -1, sees nothing newer and is not called until the flag is set again; with the
        // version left at, say, 3, it would be handed the previous test's value at once.
        liveData.getDeclaredField("mData").apply { isAccessible = true }.set(flag, liveData.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
        liveData.getDeclaredField("mVersion").apply { isAccessible = true }.setInt(flag, -1)
    }

    /**
     * Sets a static field, private or not, to value. Nothing is done when the class is still
     * uninitialized, because its initializer will give the field its first value anyway.
     */
    private fun reset(className: String, field: String, value: Any?) {
        val type = used(className) ?: return
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
    }

    /** The class, once a test has used it (loaded and initialized); else null. */
    private fun used(className: String): Class<*>? {
        // Loads the class without running its static initializer. A class absent from the class
        // path gives null through runCatching.
        val type = runCatching { Class.forName(className, false, javaClass.classLoader) }.getOrNull() ?: return null
        // shouldBeInitialized is true while the class's initializer has not run. In that case the
        // class counts as unused and null comes back, even though forName has just loaded it.
        return if (unsafe.shouldBeInitialized(type)) null else type
    }

    /**
     * The app's network flag (LifecycleFlags) starts unset in a new process; a test that signed in
     * leaves it set.
     */
    private fun freshNetworkFlag() {
        val flags = used("com.sap.sac.lifecyclemanager.LifecycleFlags") ?: return
        // The same ObservableBoolean instance is kept; only its stored value changes.
        val flag = flags.getDeclaredField("observableFlag").apply { isAccessible = true }.get(null)
        // Cleared in place, without telling the screens of the last test.
        androidx.databinding.ObservableBoolean::class.java.getDeclaredField("mValue").apply { isAccessible = true }.setBoolean(flag, false)
    }

    /** The app's connection state (ConnectionState) holds no connection in a new process. */
    private fun noConnection() {
        used("com.sap.sac.connectionmanager.ConnectionState") ?: return
        // The connection and the XSRF token are both reset, so neither survives from the previous
        // test's sign-in.
        com.sap.sac.connectionmanager.ConnectionState.connection = com.sap.sac.connectionmanager.NoAuthConnection()
        com.sap.sac.connectionmanager.ConnectionState.xsrfToken = null
    }

    private companion object {
        /**
         * Unsafe is reached through its private theUnsafe field, because Unsafe.getUnsafe refuses
         * callers outside the boot class path. Only shouldBeInitialized is used.
         */
        @Suppress("DEPRECATION")
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
    }
}
