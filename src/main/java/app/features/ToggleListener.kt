/*
 * A fun interface, so a Kotlin lambda can serve as the listener.
 */
package app.features

/** Called when the user switches a feature of the feature manager's list. */
fun interface ToggleListener {
    fun onToggle(key: String, enabled: Boolean)
}
