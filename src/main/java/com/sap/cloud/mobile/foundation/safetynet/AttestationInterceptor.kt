package com.sap.cloud.mobile.foundation.safetynet

import com.sap.cloud.mobile.foundation.common.AttestationTokenInvalidException
import com.sap.cloud.mobile.foundation.common.AttestationTokenMissingException
import com.sap.cloud.mobile.foundation.common.SDKExceptions
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.networking.SafetyNetAware
import com.sap.cloud.mobile.foundation.safetynet.AttestationService.AttestationTag
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This is a [okhttp3.Interceptor] that adds the attestation token to requests to the backend.
 *
 * @property [attestationService] The SafetyNet service.
 * @property [throwOnError] If set to true, we throw an [IOException] instead of attesting and resending the request.
 */
internal class AttestationInterceptor(val attestationService: AttestationService, val throwOnError: Boolean) :
    Interceptor, SafetyNetAware {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(AttestationInterceptor::class.java)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val okRequest: Request = chain.request()
        // The token is read again on every request, so a token stored by a later attestation
        // applies at once.
        val token = attestationService.prefs.getString("attestation_token", null)
        // A request with an AttestationTag is sent without a token, even when one is stored.
        val tag = okRequest.tag(AttestationTag::class.java)
        return if ((tag == null) && !token.isNullOrEmpty()) {
            var bodyString = ""
            // untagged request and a stored token: send the request with the token
            val request =
                okRequest.newBuilder().header("X-MS-ATTESTATION-TOKEN", token).build() // add attestation token header to the request
            var response = chain.proceed(request)
            // Only the first 36 bytes are peeked, enough for the error bodies compared below, and
            // the body stays readable for the caller.
            if (response.body != null) bodyString = response.peekBody(36).string()
            // status code 403 refers to attestation token expired or invalid
            if (response.code == 403 && ("{\"code\":\"ATTESTATION_TOKEN_EXPIRED\"}" == response.message
                        || "{\"code\":\"ATTESTATION_TOKEN_INVALID\"}" == response.message
                        || "{\"code\":\"ATTESTATION_TOKEN_EXPIRED\"}" == bodyString
                        || "{\"code\":\"ATTESTATION_TOKEN_INVALID\"}" == bodyString)
            ) {
                val error: SDKExceptions = AttestationTokenInvalidException
                LOG.debug(error.message)
                // The throwing client fails the call here instead of attesting, so a caller never
                // waits on a new attestation.
                if (throwOnError) {
                    throw IOException(error)
                }
                // The original request is passed, so the resend carries only the new token header.
                response = attestThenResend(okRequest, response, chain)
            }
            response
        } else {
            var bodyString = ""
            val response = chain.proceed(okRequest)
            if (response.body != null) bodyString = response.peekBody(36).string()
            // status code 403 refers to attestation token missing
            if (response.code == 403 && ("{\"code\":\"ATTESTATION_TOKEN_MISSING\"}" == response.message
                        || "{\"code\":\"ATTESTATION_TOKEN_MISSING\"}" == bodyString)
            ) {
                val error: SDKExceptions = AttestationTokenMissingException
                LOG.debug(error.message)
                if (throwOnError) {
                    throw IOException(error)
                }
                attestThenResend(okRequest, response, chain)
            } else response
        }
    }

    fun attestThenResend(
        request: Request,
        response: Response,
        chain: Interceptor.Chain
    ): Response {
        // The latch blocks the OkHttp thread until the coroutine ends, whether it succeeds, fails
        // or throws.
        val latch = CountDownLatch(1)
        var newResponse: Response? = null
        var failure: Throwable? = null
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // force is true so the stored token is not reused even if it is still inside the
                // interval.
                val result = attestationService.attest(true)
                if (result is ServiceResult.Success<*>) {
                    // re-send the request with the new token
                    val token = attestationService.prefs.getString("attestation_token", null)
                    if (!token.isNullOrEmpty()) {
                        val okRequest = request.newBuilder().header("X-MS-ATTESTATION-TOKEN", token).build()
                        response.close()
                        newResponse = chain.proceed(okRequest)
                    }
                }
            } catch (e: Throwable) {
                failure = e
            }
        }.invokeOnCompletion { latch.countDown() }
        latch.await()
        failure?.let {
            response.close()
            throw if (it is IOException) it else IOException(it)
        }
        // When attestation fails or leaves no token, the first 403 response is returned unchanged.
        return newResponse ?: response
    }

    /**
     * Returns an interceptor for the same service that throws an [IOException] instead of attesting
     * and resending the request.
     */
    override fun getThrowingClient(): AttestationInterceptor =
        AttestationInterceptor(attestationService, true)
}
