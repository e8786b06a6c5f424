/*
 * Wraps the current-user suspend block as a SuspendLambda that can be called as a function of a
 * scope and a continuation. The suppression lets it use internal coroutine classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.getCurrentUser.
 */
internal class GetCurrentUserLambda : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<Unit>, Any?> {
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
        // Boxes user so that assignments made inside nested code are visible to this frame after
        // they run.
        var user: Ref.ObjectRef<Any> = Ref.ObjectRef<Any>()
        throw NullPointerException()
    }
}
