/*
 * Builds a JSON array of usage tracking events, each starting from an action entry supplied by the
 * action data object and optionally carrying parameter/value options. The device configuration
 * event reads the manufacturer, model and total RAM, then goes through the same addEvent path. The
 * calendar fields are fixed once, from the current date, when the object is constructed.
 */
package com.sap.sac.usagetracking.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import app.util.DateFormatter
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.UsageTrackingActionData
import com.sap.sac.usagetracking.UsageTrackingCommonData
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.temporal.IsoFields
import java.time.temporal.WeekFields
import java.util.Locale
import kotlin.math.roundToInt
import storage.KeyValueStore

/**
 * UsageTrackingEventLog collects usage tracking events, such as the device configuration, into [events].
 */
class UsageTrackingEventLog(
    val usageTrackingActionData: UsageTrackingActionData,
    val usageTrackingCommonData: UsageTrackingCommonData,
    val usageTrackingManager: UsageTrackingManager,
    val activeUserStoreSCPKeyValueStore: KeyValueStore
) {
    /**
     * Week number follows the default locale's week rules, so the same date can give different
     * values on devices with different locales.
     */
    val weekOfYear: Int
    val monthValue: Int
    val year: Int
    val quarter: String
    val dateString: String

    init {
        val date = DateFormatter.parseIsoDate(LocalDate.now().toString())
        weekOfYear = date.get(WeekFields.of(Locale.getDefault()).weekOfYear())
        monthValue = DateFormatter.parseIsoDate(date.toString()).monthValue
        year = DateFormatter.parseIsoDate(date.toString()).year
        // A date in May gives quarter 2, so this reads as the year followed by -Q2.
        quarter = "$year-Q${
            DateFormatter.parseIsoDate(date.toString())
                .get(IsoFields.QUARTER_OF_YEAR)
        }"
        dateString = date.toString()
    }

    /**
     * Events are only ever appended; nothing in this class clears the array.
     */
    val events: JSONArray = JSONArray()

    fun addEvent(action: String, data: LinkedHashMap<String, String>) {
        val entry = usageTrackingActionData
            .getActionEntry(action, "Login Screen")

        // An empty map adds no options key at all, and the map's insertion order becomes the order
        // of the options.
        if (data.isNotEmpty()) {
            val optionArray = JSONArray()
            data.forEach { (param, value) ->
                val jsonObj = JSONObject()
                jsonObj.put("param", param)
                jsonObj.put("value", value)
                optionArray.put(jsonObj)
            }
            entry.put("options", optionArray)
        }

        events.put(entry)
    }

    fun addDeviceConfiguration() {
        val manufacturer = Pair(
            first = "Manufacturer",
            second = UsageTrackingCommonData.getCapitalizedManufacturer()
        )

        val model = Pair(
            first = "Device Identifier",
            second = Build.MODEL ?: ""
        )
        val mi = ActivityManager.MemoryInfo()
        val activityManager =
            SACApplication.AppAccessors.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        // Half of the total memory in GiB, rounded, then doubled to get an even value
        val availableMegs = mi.totalMem / 1.073741824E9 / 2
        // For example, 5.8e9 bytes is about 5.4 GiB; halved that is 2.7, which rounds to 3 and
        // doubles to 6.
        val rmap = Pair("Device Memory (RAM) in GB", (availableMegs.roundToInt() * 2).toString())

        val map = linkedMapOf(manufacturer, model, rmap)

        addEvent("Device Configuration", map)
    }
}
