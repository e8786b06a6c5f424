package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a collection of server provided client policies.
 * '@SerialName()' attributes are used to identify the appropriate property name from the server response for each
 * property in the class.
 * @property passwordPolicy server provided policy related to the password usage - @see [PasscodePolicy]
 * @property logPolicy server provided policy related to log upload - @see [LogPolicy]
 * @property usagePolicy server provided policy related to client app telemetry data - @see [UsagePolicy]
 * @property featureRestrictionPolicy server provided policy related to the feature and feature vectors enforcement - @see [FeatureRestrictionPolicy]
 * @property blockWipingPolicy server provided policy related to the block and wipe operations - @see [BlockWipingPolicy]
 * @property networkPolicy server provided policy related to the application behavior with regards to network - @see [NetworkPolicy]
 * @property telemetryUploadKey server provided key for uploading application telemetry data
 * @property securityPolicy server provided policy related to the application security - @see [SecurityPolicy]
 * @property attestationPolicy server provided policy related to attestation - @see [AttestationPolicy]
 */
@Serializable
data class ClientPolicies(
    val passwordPolicy: PasscodePolicy? = null,
    @SerialName("logSettings")
    val logPolicy: LogPolicy? = null,
    val usagePolicy: UsagePolicy? = null,
    @SerialName("featureVectorPolicies")
    val featureRestrictionPolicy: FeatureRestrictionPolicy? = null,
    val blockWipingPolicy: BlockWipingPolicy? = null,
    val networkPolicy: NetworkPolicy? = null,
    val telemetryUploadKey: String? = null,
    val securityPolicy: SecurityPolicy? = null,
    @SerialName("attestationSettings")
    val attestationPolicy: AttestationPolicy? = null
) : SettingsPolicy() {
    /**
     * Replaces the data-class toString with JSON, so the output uses the server key names such as
     * logSettings, featureVectorPolicies and attestationSettings instead of the Kotlin property
     * names.
     */
    override fun toString(): String {
        // Passing the concrete serializer rather than a SettingsPolicy one means no polymorphic
        // class discriminator is written. Whether null policies appear depends on how
        // SDKUtils.json treats defaults.
        return SDKUtils.json.encodeToString(ClientPolicies.serializer(), this)
    }
}
