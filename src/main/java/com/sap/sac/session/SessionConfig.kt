package com.sap.sac.session

/**
 * The session settings (name to value), such as AR_SESSION_TIMEOUT_V2, CLOUD_PLATFORM and
 * PUBLIC_FQDN.
 */
class SessionConfig(
    val settings: Map<String, Any>
)
