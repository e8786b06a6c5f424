/*
 * Wraps the suspend block that lists users as a SuspendLambda that can be called with a
 * CoroutineScope and a Continuation. The suppression opens the coroutine library's internal
 * classes to this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.getAllUsers.
 */
internal class GetAllUsersLambda : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<Unit>, Any?> {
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
     * Runs the body on each start or resume of the coroutine, and $result holds the last
     * suspension's outcome.
     */
    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows any earlier failure before the list is built.
        `$result`.getOrThrow()
        var userItems: MutableList<Any> = mutableListOf<Any>()
        throw NullPointerException()
    }
}
