/*
 * Wraps the primary-user suspend block as a SuspendLambda that can be called with a scope and a
 * continuation. The suppression lets it use the coroutine library's internal classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.primaryUser.
 */
internal class PrimaryUserLambda : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<Unit>, Any?> {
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
        // Rethrows a failure from the previous resumption.
        `$result`.getOrThrow()
        // Boxes user so that code nested inside the block can assign it and the outer frame sees
        // the new value.
        var user: Ref.ObjectRef<Any> = Ref.ObjectRef<Any>()
        throw NullPointerException()
    }
}
