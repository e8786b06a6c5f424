/*
 * Attaches a suppressed exception. Below SDK 19 it goes through the parent's reflective path, and
 * otherwise it calls Throwable.addSuppressed directly.
 */
package app.throwables.android

import app.throwables.ThrowableHelper

open class AndroidThrowableHelper : ThrowableHelper() {

    object SdkVersionHolder {
        // SDK_INT read through reflection; null when it cannot be read or is not positive
        @JvmField
        val sdkVersion: Int? = (try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        })?.let { level -> if (level <= 0) null else level }
    }

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersionHolder.sdkVersion
        // An unknown SDK level (null) is treated as 19 or higher, so the direct call is used.
        if (sdkVersion != null && sdkVersion < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

}
