package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * OnBoarding NoneAuth authentication configuration data model with compatible serializable structure
 */
@Serializable
class NoneAuth(val type: String, var requireOtp: Boolean = false): BaseModel() {
    /**
     * The no-argument form fixes type to "none" and leaves requireOtp false.
     */
    constructor() : this("none")
    override fun toString(): String {
        return SDKUtils.json.encodeToString(this)
    }
}
