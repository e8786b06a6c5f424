/*
 * Works out whether the running app was freshly installed or upgraded, and reports that once as a
 * usage-tracking event. trackAppInstallOrUpgrade reads the package's first-install and last-update
 * times and compares them with an install type and time kept in the key-value store. When a new
 * state is found, it writes both values back and calls recordInstallType. recordInstallType builds
 * the event, appends it to the shared pendingActions array and hands that array to the manager.
 */
package com.sap.sac.usagetracking.utility

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import logging.Logger2
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.UsageTrackingActionData
import com.sap.sac.usagetracking.UsageTrackingCommonData
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import storage.KeyValueStore as ActiveUserStore
import app.usage.UsageTrackingStore as UsageTrackingLogger
import org.json.JSONArray
import org.json.JSONException

private const val APP_INSTALL_TYPE_KEY = "appInstallType"
private const val APP_INSTALL_TIME_KEY = "appInstallTime"

class UsageTrackingUtilities(
    activeUserStoreSCPKeyValueStore: ActiveUserStore,
    val usageTrackingActionData: UsageTrackingActionData,
    val usageTrackingCommonData: UsageTrackingCommonData,
    val usageTrackingManager: UsageTrackingManager) {

    val activeUserStoreSCPKeyValueStore: ActiveUserStore = activeUserStoreSCPKeyValueStore
    /**
     * Only ever appended to in this class, so each send passes every event recorded through this
     * instance so far.
     */
    val pendingActions = JSONArray()
    val utilityClass = UsageTrackingUtilities::class.java
    val logger = UsageTrackingLogger()

    enum class AppInstallType {
        FRESH,
        UPGRADE
    }

    @SuppressLint("DefaultLocale")
    @Throws(JSONException::class)
    fun recordInstallType(name: String) {
        val details = usageTrackingActionData.createEvent("App Install Type", "Login Screen")
        // The options carry the install type name together with the product version from the
        // common data.
        details.put(
            "options",
            usageTrackingActionData.createOptions(
                mapOf(
                    "installType" to name,
                    "productversion" to usageTrackingCommonData.productVersion)))

        pendingActions.put(details)
        // The whole array is passed, not just the event built above.
        usageTrackingManager.sendEvents(pendingActions)
    }

    @SuppressLint("DefaultLocale")
    fun trackAppInstallOrUpgrade() {
        val packageManager = SACApplication.getAppContext().packageManager
        val packageName = SACApplication.getAppContext().packageName
        // The overload taking PackageInfoFlags exists from API 33; older levels use the deprecated
        // int-flag call. A flag value of 0 requests no extra package data, which the two time
        // fields below do not need.
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0)
        }
        // On a fresh install, firstInstallTime and lastUpdateTime are equal; an in-place update
        // moves only lastUpdateTime.
        val firstInstallTime = packageInfo.firstInstallTime
        val lastUpdateTime = packageInfo.lastUpdateTime
        val activeUserStoreSCPKeyValueStore = activeUserStoreSCPKeyValueStore
        // The store is opened before any of the reads below.
        activeUserStoreSCPKeyValueStore.open()

        // first case: no app install type in store -> FRESH install case
        if (activeUserStoreSCPKeyValueStore.getString(APP_INSTALL_TYPE_KEY, null).isNullOrEmpty()
            && firstInstallTime == lastUpdateTime) {
            // put takes the value first and the key second.
            activeUserStoreSCPKeyValueStore.put(AppInstallType.FRESH.name, APP_INSTALL_TYPE_KEY)
            activeUserStoreSCPKeyValueStore.put(firstInstallTime, APP_INSTALL_TIME_KEY)
            recordInstallType(AppInstallType.FRESH.name)
            Logger2.logInfo("App is freshly installed and version is 1.49.0", utilityClass)
        }

        // second case: store already has an install type and the update time is newer than the stored one -> UPGRADE case
        else if (!activeUserStoreSCPKeyValueStore.getString(APP_INSTALL_TYPE_KEY, null).isNullOrEmpty()
            && lastUpdateTime.toString() > activeUserStoreSCPKeyValueStore.getLong(APP_INSTALL_TIME_KEY, null).toString()) {
            // An install type is already stored and the package update time differs from the
            // stored time, so a new update has happened since the last record. The stored time
            // moves forward so the same update is not reported twice.
            Logger2.logInfo("App updated to new version 1.49.0", utilityClass)
            activeUserStoreSCPKeyValueStore.put(AppInstallType.UPGRADE.name, APP_INSTALL_TYPE_KEY)
            activeUserStoreSCPKeyValueStore.put(lastUpdateTime, APP_INSTALL_TIME_KEY)
            recordInstallType(AppInstallType.UPGRADE.name)
        }

        // third case: no app install type in store and app updated after install -> UPGRADE case
        else if (activeUserStoreSCPKeyValueStore.getString(APP_INSTALL_TYPE_KEY, null).isNullOrEmpty()
            && firstInstallTime < lastUpdateTime) {
            // Example: with no stored type, first=1000 and last=5000 reach this branch and store
            // 5000. On the next run, a type is stored and 5000 is not newer than the stored time,
            // so the call ends in the final branch.
            activeUserStoreSCPKeyValueStore.put(AppInstallType.UPGRADE.name, APP_INSTALL_TYPE_KEY)
            activeUserStoreSCPKeyValueStore.put(lastUpdateTime, APP_INSTALL_TIME_KEY)
            recordInstallType(AppInstallType.UPGRADE.name)
            Logger2.logInfo("App updated to new version 1.49.0", utilityClass)

        }
        else {
            // Reached when a type is already stored and the update time is not newer, or when no
            // type is stored but the update time is not after the install time.
            Logger2.logInfo("Already tracked", utilityClass)
        }
    }
}
