/*
 * A Kotlin property delegate. Reads return payload. Assigning a value that is not equal (by ==) to
 * payload stores it and, when the service has an application, reconfigures logging.
 */
package app.work

import com.sap.cloud.mobile.foundation.logging.LoggingService

import kotlin.reflect.KProperty

/**
 * The logging service's role of MultiPurposeTask (its kind 9): a setting of the logging service
 * whose change configures the logging again.
 */
class LoggingPropertyDelegate<T>(private val service: LoggingService, value: T) {

    var payload: T = value
        private set

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = payload

    operator fun setValue(thisRef: Any?, property: KProperty<*>, content: T) {
        // Setting the same value again returns before the service is touched.
        if (payload == content) {
            return
        }
        payload = content
        // Without an application the new value is only stored, and configureLogging is not called.
        if (service.hasApplication()) {
            service.configureLogging()
        }
    }
}
