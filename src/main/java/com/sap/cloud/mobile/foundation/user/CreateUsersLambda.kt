/*
 * Wraps a suspend block for creating several users as a SuspendLambda that can be called with a
 * CoroutineScope and a Continuation. The suppression gives access to the coroutine library's
 * internal classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.createUsers.
 */
internal class CreateUsersLambda : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    init {
        throw NullPointerException()
    }

    /**
     * Builds a fresh instance of the block, tied to the completion that will receive its outcome.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    public override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Surfaces an exception from the prior resumption before any further work.
        `$result`.getOrThrow()
        val role: Int = UserConstants.DEFAULT_ROLE
        throw NullPointerException()
    }
}
