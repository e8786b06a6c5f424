/*
 * Exposes the local features as LiveData, each marked with its effective state from
 * FeatureFlags.isEnabled.
 */
package app.features

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The feature manager's list: every local feature of [FeatureToggles] with its current state
 * ([FeatureFlags], the stored override or the default). Switching one stores the override.
 */
class FeatureViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Filled at construction from whatever overrides FeatureFlags holds at that moment.
     */
    private val featureList = MutableLiveData<List<FeatureModel>>(loadFeatures())

    val features: LiveData<List<FeatureModel>> get() = featureList

    fun toggleFeature(key: String, enabled: Boolean) {
        FeatureFlags.setOverride(key, enabled)
        // The whole list is rebuilt after the override is stored, so observers get a new list in
        // which the switched feature carries its new state.
        featureList.value = loadFeatures()
    }

    private fun loadFeatures(): List<FeatureModel> = FeatureToggles.features.map { feature ->
        FeatureModel(feature.key, feature.description, feature.defaultEnabled).apply {
            checked = FeatureFlags.isEnabled(key)
        }
    }
}
