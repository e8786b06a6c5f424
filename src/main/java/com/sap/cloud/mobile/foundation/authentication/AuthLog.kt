package com.sap.cloud.mobile.foundation.authentication

internal object AuthLog {
    /**
     * Shared logger for the authentication package.
     */
    val log = B7.d_2.b(AuthLog::class.java)
}
