/*
 * Packages the passcode-history deletion step as a SuspendLambda that can also be called with a
 * CoroutineScope and a Continuation. The suppression grants access to internal coroutine library
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.deleteUserPasscodeHistory.
 */
internal class DeleteUserPasscodeHistoryLambda : SuspendLambda(0, null),
        Function2<CoroutineScope, Continuation<Unit>, Any?> {
    init {
        throw NullPointerException()
    }

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw NullPointerException()
    }

    public override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        throw NullPointerException()
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // Sentinel that a suspending call returns when it pauses; a body returns it to signal that
        // it has suspended.
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Stops with the earlier failure, if any.
        `$result`.getOrThrow()
        val role: Int = UserConstants.DEFAULT_ROLE
        throw NullPointerException()
    }
}
