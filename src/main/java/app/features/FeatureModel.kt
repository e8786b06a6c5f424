/*
 * Row data for one local feature. label always equals key, and checked starts at the default until
 * it is set to the effective value.
 */
package app.features

/** A local feature toggle: its key (shown as the label), description and default; [checked] is its current value. */
class FeatureModel(
    @JvmField val key: String,
    @JvmField val description: String,
    @JvmField val defaultEnabled: Boolean
) {
    @JvmField val label: String = key
    @JvmField var checked: Boolean = defaultEnabled
}
