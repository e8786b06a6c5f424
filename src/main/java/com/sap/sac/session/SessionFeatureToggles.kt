package com.sap.sac.session

/**
 * The feature toggles the server reports for the session (toggle id to active).
 */
class SessionFeatureToggles(
    val features: Map<String, Boolean>
)
