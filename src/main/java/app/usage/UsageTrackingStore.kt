package app.usage

class UsageTrackingStore {
    val entries = LinkedHashMap<String, String>()

    /**
     * A duplicate payload replaces the stored value but keeps its original insertion position.
     */
    fun putEntry(payload: String, value: String) {
        entries.put(payload, value)
    }

    fun clearEntries() {
        entries.clear()
    }
}
