/*
 * A single-method callback, so both Kotlin and Java callers can pass a lambda for it.
 */
package items;

import app.features.FeatureModel;

/**
 * The toggle callback bound to each feature row: told when the row's switch changes.
 */
public interface ItemData {
    void onCheckedChanged(FeatureModel feature, boolean checked);
}
