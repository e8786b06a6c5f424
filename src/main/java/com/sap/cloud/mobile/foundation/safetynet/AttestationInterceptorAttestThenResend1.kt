/*
 * Forces a fresh attestation and, when it succeeds with a token, resends the original request with
 * that token in a header. The new response replaces the old one through the shared reference, so
 * the caller reads the result from responseRef after this suspending call.
 */
package com.sap.cloud.mobile.foundation.safetynet

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import okhttp3.Interceptor
import kotlin.jvm.internal.Ref
import okhttp3.Request
import okhttp3.Response

internal class AttestationInterceptorAttestThenResend1(
    private val attestationService: AttestationService,
    private val request: Request,
    private val response: Response,
    private val responseRef: Ref.ObjectRef<Response?>,
    private val chain: Interceptor.Chain
) {
    suspend operator fun invoke() {
        // Re-acquire the token
        when (val serviceResult = attestationService.attest(true)) {
            is ServiceResult.Success -> {
                // A success without a token, or any other result, leaves the original response in
                // the reference unchanged.
                val result: AttestationResult? = serviceResult.data as AttestationResult?
                result?.token?.let {
                    // proceed with re-acquired token
                    val newRequest = this.request.newBuilder().addHeader("X-MS-ATTESTATION-TOKEN", it).build()
                    // The first response is closed before the chain proceeds again, so its
                    // resources are released.
                    this.response.close()
                    // retry with the new request and token
                    this.responseRef.element = this.chain.proceed(newRequest)
                }
            }

            else -> {} // do nothing
        }
    }
}
