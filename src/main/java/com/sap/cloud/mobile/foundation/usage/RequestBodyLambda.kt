/*
 * Defines an Int-taking lambda that reads UsageUploadWorker.logger, then throws
 * NullPointerException.
 */
package com.sap.cloud.mobile.foundation.usage

import kotlin.jvm.internal.Lambda

private class RequestBodyLambda : Lambda<Unit>(0), Function1<Int, Unit> {
    override fun invoke(value: Int) {
        UsageUploadWorker.logger
        throw NullPointerException()
    }
}
