/*
 * Wraps another onboarded-users suspend block as a SuspendLambda that can be called with a scope
 * and a continuation. The suppression lets the file reach internal coroutine library classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Second suspend block run by DeviceUserManager.getOnBoardedUsers.
 */
internal class GetOnBoardedUsersLambda3 : SuspendLambda(0, null),
        Function2<CoroutineScope, Continuation<Unit>, Any?> {
    init {
        throw NullPointerException()
    }

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    /**
     * Entry point when the block is called as a function, with completion receiving its result.
     */
    public override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows a failure from the prior step.
        `$result`.getOrThrow()
        throw NullPointerException()
    }
}
