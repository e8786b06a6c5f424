package com.sap.sac.session

import org.json.JSONObject

/**
 * The tenant of the session: the session object it was read from, the tenant id (sent as the
 * tenant parameter of the content calls) and its description.
 */
class TenantInfo(
    val session: JSONObject,
    val tenantId: String,
    val description: String
)
