package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

 /**
  * A model class for the FeatureRestrictionPolicy settings policy, which contains three components:
  * @property featureVectorPolicyAllEnabled -  boolean value to indicate all options
  * @property restrictedPolicies - A list of restricted features.
  * @property allowedPolicies - A list of allowed features.
  */
@Serializable
class FeatureRestrictionPolicy(
        val featureVectorPolicyAllEnabled: Boolean = true,
        val restrictedPolicies: List<RestrictedFeature> = mutableListOf(),
        val allowedPolicies: List<RestrictedFeature> = mutableListOf() ) : SettingsPolicy() {
    init {
        // Construction fails with IllegalStateException unless the flag matches the list:
        // all-enabled must have no restricted features, and a non-empty restricted list must clear
        // the flag. Deserialized input is checked here too.
        check(restrictedPolicies.isEmpty() == featureVectorPolicyAllEnabled) {"Invalid feature restriction policy."}
    }

    override fun toString(): String {
        // Renders the policy as JSON through the shared SDK Json instance rather than a field
        // dump, so the output format follows that instance's settings.
        return SDKUtils.json.encodeToString(FeatureRestrictionPolicy.serializer() ,this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureRestrictionPolicy) return false

        if (featureVectorPolicyAllEnabled != other.featureVectorPolicyAllEnabled) return false
        // List equality is element-wise and order-sensitive, so the same features in another order
        // compare unequal.
        if (restrictedPolicies != other.restrictedPolicies) return false
        if (allowedPolicies != other.allowedPolicies) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, keeping equal policies on equal
        // hash codes.
        var result = featureVectorPolicyAllEnabled.hashCode()
        result = 31 * result + restrictedPolicies.hashCode()
        result = 31 * result + allowedPolicies.hashCode()
        return result
    }
}
