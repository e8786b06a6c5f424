/*
 * Turns a kilobyte count from TrafficPollTask into a transfer rate, stores it on the fragment,
 * logs it, and posts a slow-internet warning on the UI thread when the rate is low.
 */
package com.sap.sac.story

import logging.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class SpeedCheckCoroutine(
    var lastTime: Ref.LongRef,
    val fragment: StoryFragment,
    val bytes: Long
) {
    fun run(scope: CoroutineScope) {
        val currentTime = System.currentTimeMillis()
        // Whole seconds since the previous check; under one second this is 0, so the division
        // throws and the rate becomes -1.
        val timeDiff = (currentTime - lastTime.element) / 1000
        lastTime.element = currentTime
        try {
            fragment.transferSpeed = bytes / timeDiff
        } catch (e: Exception) {
            fragment.transferSpeed = -1
        }
        LoggerProvider.sLogger.i(
            "internet transfer speed while opening story ${fragment.transferSpeed}",
            scope.javaClass
        )
        // -1 means no measurement; e.g. 1000 kB over 5 s gives 200, below 256, so the warning is
        // shown.
        if (fragment.transferSpeed < 256 && fragment.transferSpeed != -1L) {
            fragment.activity?.runOnUiThread(SpeedWarningRunnable(fragment))
        }
    }
}
