/*
 * Timer task that reads the app uid's total received bytes, converts them to whole kilobytes, and
 * hands the growth since the previous run to SpeedCheckCoroutine on the main scope.
 */
package com.sap.sac.story

import android.net.TrafficStats
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.TimerTask
import kotlin.jvm.internal.Ref

internal class TrafficPollTask(
    private val rxBytes: Ref.LongRef,
    private val uid: Ref.IntRef,
    private val lastKb: Ref.LongRef,
    private val speedRef: Ref.LongRef,
    private val fragment: StoryFragment
) : TimerTask() {
    override fun run() {
        rxBytes.element = TrafficStats.getUidRxBytes(uid.element)
        val kb = rxBytes.element / 1024
        // E.g. 2,048,000 bytes is 2000 kB; with 1500 stored from the previous run, 500 kB is
        // passed on.
        val dataKb = kb - lastKb.element
        lastKb.element = kb

        MainScope().launch {
            SpeedCheckCoroutine(speedRef, fragment, dataKb).run(this)
        }
    }
}
