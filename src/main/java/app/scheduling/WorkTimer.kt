package app.scheduling

import androidx.work.impl.q_2
import androidx.work.impl.w_2
import app.executor.SessionData
import app.scheduling.timeout.DispatchRunnable
import java.util.concurrent.TimeUnit

internal class WorkTimer(
    private val runnableScheduler: SessionData,
    val processor: w_2
) {
    // milliseconds until work times out (90 minutes)
    private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)

    // synchronize on this
    private val lock = Any()
    private val runnables = mutableMapOf<q_2, Runnable>()

    // call this to start the timer
    fun start(token: q_2) {
        // Put the entry in the map before scheduling, so a cancel that runs right after start can
        // always find it.
        val runnable = DispatchRunnable(this, 2, token)
        synchronized(lock) {
            runnables[token] = runnable
        }
        // Scheduling runs outside the lock, so the lock is never held across the scheduler call.
        runnableScheduler.schedule(runnable, timeoutMillis)
    }

    // call this to stop the timer
    fun cancel(token: q_2) {
        // remove the element from the map before cancelling it
        val removed = synchronized(lock) { runnables.remove(token) }
        // The token is null when it was never started or was already cancelled, so cancelling is
        // then a no-op.
        if (removed != null) {
            runnableScheduler.cancel(removed)
        }
    }
}
