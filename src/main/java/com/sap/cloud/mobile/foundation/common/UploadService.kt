/*
 * The context overload takes the log URL from SettingsProvider and the client from ClientProvider
 * and calls the client overload. That overload posts the file as UTF-8 plain text and turns any
 * non-2xx response into an IOException.
 */
package com.sap.cloud.mobile.foundation.common

import android.content.Context
import com.sap.cloud.mobile.foundation.networking.HttpException
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads report files with the client of [ClientProvider] to the endpoints of [SettingsProvider].
 */
object UploadService {

    /**
     * Uploads a log file to the log endpoint. A silent upload never asks the user to sign in.
     */
    @Throws(IOException::class)
    fun upload(context: Context, file: File, silent: Boolean) {
        val settings = SettingsProvider.get()
        upload(ClientProvider.get(), settings.reportingSettings.logs.uploadSettings.serviceUrl, file, silent)
    }

    /**
     * Posts the file to the url; a response other than 2xx throws an IOException caused by an
     * HttpException.
     */
    @Throws(IOException::class)
    fun upload(client: OkHttpClient, url: String, file: File, silent: Boolean) {
        val builder = Request.Builder()
            .url(url)
            .post(file.asRequestBody("text/plain; charset=utf-8".toMediaType()))
        if (silent) {
            // The tag keyed by SpareConstants is the only thing that sets a silent request apart;
            // it travels with the request through the client.
            builder.tag(SpareConstants::class.java, SpareConstants())
        }
        // use closes the response and its body both on success and when the exception is thrown.
        client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException(HttpException(response))
            }
        }
    }
}
