package com.sap.cloud.mobile.foundation.logging

/**
 * A no-op callback used when building the upload request body; the value it receives is ignored.
 */
private class UploadRequestBodyLambda: (Int) -> Unit
{
    // The progress value is dropped on purpose, so passing this makes the callback do nothing.
    override fun invoke(value: Int) {
    }
}
