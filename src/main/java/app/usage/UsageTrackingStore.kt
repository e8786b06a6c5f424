/*
 * Keeps one insertion-ordered map of string entries. Every option, attribute and value view
 * returns that same map, and every put, add and clear alias goes through putEntry or clearEntries,
 * so all names share one state.
 */
package app.usage

class UsageTrackingStore {
    val entries = LinkedHashMap<String, String>()

    /** The entries under the names the screens read them by (the options of the next tracked action). */
    val options: LinkedHashMap<String, String> get() = entries

    val attributes: LinkedHashMap<String, String> get() = entries

    val values: LinkedHashMap<String, String> get() = entries

    fun putEntry(payload: String, value: String) {
        // A repeated payload overwrites its value but keeps its original insertion position.
        entries.put(payload, value)
    }

    fun put(payload: String, value: String) = putEntry(payload, value)

    fun add(payload: String, value: String) = putEntry(payload, value)

    fun addOption(payload: String, value: String) = putEntry(payload, value)

    fun addAttribute(payload: String, value: String) = putEntry(payload, value)

    fun clearEntries() {
        entries.clear()
    }

    fun clear() = clearEntries()

    fun clearOptions() = clearEntries()

    fun clearAttributes() = clearEntries()

    fun reset() = clearEntries()
}
