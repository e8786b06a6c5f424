package com.sap.sac.session

/**
 * The signed-in user: the user name and the user's parameters (name to value) from the session.
 */
class UserInfo(
    val userName: String,
    val params: Map<String, Any>
)
