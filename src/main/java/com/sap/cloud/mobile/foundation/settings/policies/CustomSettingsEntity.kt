package com.sap.cloud.mobile.foundation.settings.policies

import kotlinx.serialization.Serializable

/**
 * Base class for settings entities defined by an app. Entities derived from this
 * CustomSettingsEntity are serialized to JSON in a consistent manner.
 *
 * This class is serialized with a polymorphic serializer; sub-classes are to be
 * annotated with <b>@Serializable</b>.
 */

@Serializable
public abstract class CustomSettingsEntity : AbstractSettingsEntity()
