/*
 * Provides one shared SLF4J logger for this package's internal code, named after this object's
 * class.
 */
package com.sap.cloud.mobile.foundation.authentication

internal object AuthLog {
    val log = org.slf4j.LoggerFactory.getLogger(AuthLog::class.java)
}
