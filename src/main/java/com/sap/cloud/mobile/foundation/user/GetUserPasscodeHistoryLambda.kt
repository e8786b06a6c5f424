/*
 * Wraps the passcode-history read as a SuspendLambda that can be called with a CoroutineScope and
 * a Continuation. The suppression lets it use the coroutine library's internal SuspendLambda and
 * CoroutineSingletons classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block run by DeviceUserManager.getUserPasscodeHistory.
 */
internal class GetUserPasscodeHistoryLambda : SuspendLambda(0, null),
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

    /**
     * Executes the body on every start or resume, and $result carries the outcome of the last
     * suspension point.
     */
    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` : Any = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows any earlier failure.
        `$result`.getOrThrow()
        var userHistoryList: MutableList<Any> = mutableListOf<Any>()
        throw NullPointerException()
    }
}
