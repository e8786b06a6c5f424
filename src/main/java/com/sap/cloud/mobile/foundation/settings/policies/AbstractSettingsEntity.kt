package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.Serializable

/**
 * Base type for settings entities; serialized polymorphically.
 */
@Serializable
public abstract class AbstractSettingsEntity
