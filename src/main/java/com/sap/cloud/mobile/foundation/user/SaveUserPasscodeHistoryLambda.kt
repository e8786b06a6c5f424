/*
 * Wraps the passcode-history save step as a SuspendLambda that can be called with a scope and a
 * continuation. The suppression opens internal coroutine library classes to this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.saveUserPasscodeHistory.
 */
internal class SaveUserPasscodeHistoryLambda : SuspendLambda(0, null),
        Function2<CoroutineScope, Continuation<Unit>, Any?> {
    init {
        throw NullPointerException()
    }

    /**
     * Creates a new instance bound to the completion that receives the outcome of the block.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    public override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows a failure from the previous step before continuing.
        `$result`.getOrThrow()
        val role: Int = UserConstants.DEFAULT_ROLE
        throw NullPointerException()
    }
}
