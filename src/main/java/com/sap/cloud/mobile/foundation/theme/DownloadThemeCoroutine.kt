/*
 * Defines a suspend lambda for a theme-download step whose body reads ThemeConstants.mode and then
 * throws NullPointerException. DebugMetadata attributes its frames to ThemeDownloadService's
 * downloadTheme.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sap.cloud.mobile.foundation.theme

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

@DebugMetadata(className = "com.sap.cloud.mobile.foundation.theme.ThemeDownloadService\$downloadTheme\$3", sourceFile = "ThemeDownloadService.kt", lineNumbers = [], methodName = "invokeSuspend"
)
private class DownloadThemeCoroutine : SuspendLambda(0, null), Function2<CoroutineScope, Continuation<*>, Any?> {
    /**
     * Builds a fresh instance through create and runs its body at once with a successful Unit
     * result.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? {
        return (this.create(scope, completion) as DownloadThemeCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * Both arguments are ignored; each call yields a new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = DownloadThemeCoroutine()
        return coroutine
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        ThemeConstants.mode
        throw NullPointerException()
    }
}
