/*
 * Collects tracked user actions as JSON in memory. addAction builds each entry through
 * createActionEntry, attaches the array from createOptions when there are options, then appends
 * the entry and raises count in step. The store passed in is only kept as a property; nothing here
 * reads or writes it.
 */
package com.sap.sac.usagetracking

import app.usage.UsageTrackingStore
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant

/**
 * The actions tracked since the last upload: each one an entry {"action", "context" (the screen),
 * "timestamp" (UTC, ISO-8601)} with its options as [{"param", "value"}], collected in [actions]
 * and counted in [count]. The manager sends them as the payload's "actiondata" and then resets
 * both.
 */
class UsageTrackingActionData(val usageTrackingStore: UsageTrackingStore) {

    var count: Int = 0

    var actions: JSONArray = JSONArray()

    fun addAction(action: String, screen: String, options: LinkedHashMap<String, String>?) {
        val entry = createActionEntry(action, screen)
        // A null or empty map adds no "options" key at all, rather than an empty array.
        if (!options.isNullOrEmpty()) {
            entry.put("options", createOptions(options))
        }
        actions.put(entry)
        // count and actions change together only here, so after addAction calls alone count equals
        // actions.length(). Both are public vars, so code that clears one must clear the other.
        count++
    }

    fun createActionEntry(action: String, screen: String): JSONObject {
        val entry = JSONObject()
        entry.put("action", action)
        entry.put("context", screen)
        // Instant.toString renders UTC in ISO-8601 with a trailing Z, whatever the device's time
        // zone.
        entry.put("timestamp", Instant.now().toString())
        return entry
    }

    /**
     * Like createEvent, this returns a new entry that is not recorded: it is not put into actions
     * and count stays unchanged.
     */
    fun getActionEntry(action: String, screen: String): JSONObject = createActionEntry(action, screen)

    fun createEvent(action: String, screen: String): JSONObject = createActionEntry(action, screen)

    fun createOptions(options: Map<String, String>): JSONArray {
        val optionArray = JSONArray()
        // Entries follow the map's iteration order. From addAction that is a LinkedHashMap, so
        // insertion order is kept: {"filter"→"on", "page"→"2"} gives
        // [{"param":"filter","value":"on"},{"param":"page","value":"2"}].
        options.forEach { (param, value) ->
            val option = JSONObject()
            option.put("param", param)
            option.put("value", value)
            optionArray.put(option)
        }
        return optionArray
    }
}
