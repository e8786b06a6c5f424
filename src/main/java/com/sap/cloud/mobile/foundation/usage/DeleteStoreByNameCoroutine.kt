/*
 * Defines a suspend lambda for deleting a usage store by name whose body calls
 * SettingsProvider.get() and then throws NullPointerException. DebugMetadata attributes its frames
 * to UsageService's deleteStoreByName.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.usage

import com.sap.cloud.mobile.foundation.common.SettingsProvider

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

@DebugMetadata(className = "com.sap.cloud.mobile.foundation.usage.UsageService\$deleteStoreByName\$2", sourceFile = "UsageService.kt", lineNumbers = [], methodName = "invokeSuspend"
)
private class DeleteStoreByNameCoroutine : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<*>, Any?> {
    /**
     * Creates a fresh instance through create and runs its body immediately with a successful Unit
     * result.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? {
        return (this.create(scope, completion) as DeleteStoreByNameCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * Ignores both arguments and returns a new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DeleteStoreByNameCoroutine()
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        SettingsProvider.get()
        throw NullPointerException()
    }
}
