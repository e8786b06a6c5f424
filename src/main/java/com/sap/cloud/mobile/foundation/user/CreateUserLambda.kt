/*
 * Wraps one suspend block as a SuspendLambda that can be called with a CoroutineScope and a
 * Continuation. The suppression lets it use the coroutine library's internal SuspendLambda and
 * CoroutineSingletons classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.createUser.
 */
internal class CreateUserLambda : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    init {
        throw NullPointerException()
    }

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    public override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }

    /**
     * Runs the body each time the coroutine starts or resumes, and $result carries what the last
     * suspension produced.
     */
    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows any failure from the previous step before the body goes on.
        `$result`.getOrThrow()
        val role: Int = UserConstants.DEFAULT_ROLE
        throw NullPointerException()
    }
}
