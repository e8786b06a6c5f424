/*
 * Holds the shared default component name and the default passport that PassportInterceptor
 * encodes.
 */
package com.sap.cloud.mobile.foundation.networking

internal object PassportDefaults {
    /**
     * Keeps the text before the first hyphen, or the whole string if it has none.
     */
    internal val defaultComponentName: String =
        "SAPCPSDKFORADR-" + "24.12.0".split('-')[0]

    internal val defaultPassport = Passport()
        .copy(action = "HTTP_Request")
        .copy(componentName = defaultComponentName)
        .copy(componentType = ComponentType.TRACELIB)
        .copy(prevComponentName = defaultComponentName)
}
