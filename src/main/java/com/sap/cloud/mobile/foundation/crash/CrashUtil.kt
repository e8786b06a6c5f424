/*
 * Runs crash uploads on Dispatchers.IO so that callers such as the worker do not block their own
 * thread.
 */
package com.sap.cloud.mobile.foundation.crash

import android.content.Context
import com.sap.cloud.mobile.foundation.common.SettingsProvider
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CrashUtil {

    suspend fun upload(appContext: Context, online: Boolean): ServiceResult<Int> =
        withContext(Dispatchers.IO) {
            uploadCrashes(appContext, online)
        }
}

/**
 * Reads the crash service URL from the current settings and returns a Failure whose message
 * includes that URL.
 */
internal fun uploadCrashes(appContext: Context, online: Boolean): ServiceResult<Int> {
    val settings = SettingsProvider.get()
    val url = settings.reportingSettings.crashes.uploadSettings.serviceUrl
    return ServiceResult.Failure("uploadCrashes: unable to upload to $url")
}
