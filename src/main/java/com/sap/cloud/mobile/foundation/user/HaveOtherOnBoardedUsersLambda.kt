/*
 * Wraps the suspend block that checks for other onboarded users as a SuspendLambda that can be
 * called with a scope and a continuation. The suppression grants access to internal coroutine
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.haveOtherOnBoardedUsers.
 */
internal class HaveOtherOnBoardedUsersLambda : SuspendLambda(0, null),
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
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows a failure from the previous step first.
        `$result`.getOrThrow()
        // Boxes the boolean flag so that nested code can set it and this frame reads the updated
        // value afterwards.
        var result: Ref.BooleanRef = Ref.BooleanRef()
        throw NullPointerException()
    }
}
