package com.sap.sac.session

/**
 * The signed-in session as the logon call returns it: the raw JSON, the user, the tenant, the
 * session settings, the server's feature toggles and the platform ("cloudFoundry" or "Neo").
 * The parts are vars so clearing a session can empty an instance other holders still reference.
 */
class SessionData(
    var jsonString: String,
    var userInfo: UserInfo?,
    var tenantInfo: TenantInfo?,
    var sessionConfig: SessionConfig?,
    var featureToggles: SessionFeatureToggles?,
    var platform: String
)
