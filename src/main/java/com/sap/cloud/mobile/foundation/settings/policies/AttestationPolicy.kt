package com.sap.cloud.mobile.foundation.settings.policies

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 **AttestationPolicy** contains the attestation policy settings.
 *
 * @property android The Play Integrity settings stored under `android`.
 * @property playIntegrity The Play Integrity settings stored under `playIntegrity`.
 *
 */
@Serializable
public class AttestationPolicy(
    public val android: PlayIntegrityPolicy? = null,
    private val playIntegrity: PlayIntegrityPolicy? = null,
) : SettingsPolicy() {
    /**
     * Serializes through SDKUtils.json, so the output depends on that shared configuration; both
     * android and playIntegrity are written, and a null field may appear or be left out.
     */
    override fun toString(): String = SDKUtils.json.encodeToString(serializer(), this)
}
