/*
 * Intercepts the framework BiometricPrompt's two authenticate overloads under Robolectric. Each
 * overload only records the request in one shared companion slot, and nothing answers until a
 * caller invokes touch. touch takes the pending request and builds a success result carrying the
 * recorded crypto object, which is null for the overload without one. It then delivers that result
 * through the caller's own executor. The slot is static: a later authenticate replaces an
 * unanswered earlier one, and reset clears it between tests.
 */
package com.sap.sac.apppassword

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.Executor

/**
 * A plain stand-in for the device's fingerprint sensor, behind the framework's biometric prompt
 * (which androidx.biometric shows on this SDK): the prompt keeps what it was asked to unlock, and
 * [touch] accepts the finger, handing the caller the crypto object it asked for, as the device
 * does. (Robolectric's own prompt shadow answers without the crypto object.)
 */
@Implements(BiometricPrompt::class)
class StandInFingerprintSensor {

    /**
     * Holds everything needed to answer one prompt later. crypto is null when the prompt was
     * started without a crypto object.
     */
    private class Request(
        val crypto: BiometricPrompt.CryptoObject?,
        val executor: Executor,
        val callback: BiometricPrompt.AuthenticationCallback
    )

    @Implementation
    protected fun authenticate(
        crypto: BiometricPrompt.CryptoObject,
        cancel: CancellationSignal,
        executor: Executor,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        request = Request(crypto, executor, callback)
    }

    @Implementation
    protected fun authenticate(cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        request = Request(null, executor, callback)
    }

    companion object {
        /**
         * Holds at most one pending prompt, shared by every shadowed BiometricPrompt instance.
         */
        private var request: Request? = null

        /** Whether a prompt is waiting for a finger. */
        val prompting: Boolean get() = request != null

        /** An enrolled finger on the sensor: the prompt succeeds with its crypto object. */
        fun touch() {
            val r = checkNotNull(request) { "No biometric prompt is showing" }
            // The slot is cleared before answering, so a second touch fails with the message above
            // instead of answering the same prompt twice.
            request = null
            // The success result is built by reflection from two constructor arguments: the
            // recorded crypto object (possibly null) and the biometric result type.
            val result = ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(BiometricPrompt.CryptoObject::class.java, r.crypto),
                ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
            )
            // The success callback goes through the executor the caller passed in, so it runs
            // wherever that executor runs it rather than inside touch itself.
            r.executor.execute { r.callback.onAuthenticationSucceeded(result) }
        }

        @Resetter
        @JvmStatic
        fun reset() {
            request = null
        }
    }
}
