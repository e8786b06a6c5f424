package com.sap.cloud.mobile.foundation.settings.policies;

/**
 * The base class for a settings policy.
 */
public abstract class SettingsPolicy extends AbstractSettingsEntity { }
