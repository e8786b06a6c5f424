/*
 * Error callback that ignores the throwable and counts down the latch, releasing a waiting thread.
 */
package com.sap.cloud.mobile.foundation.safetynet

import java.util.concurrent.CountDownLatch

class AttestationInterceptorAttestThenResend2(
    private val latch: CountDownLatch
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        latch.countDown()
    }
}
