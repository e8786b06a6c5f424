/*
 * Runs one of many unrelated actions on a single target, chosen by the integer kind fixed at
 * construction, so one Runnable class can be posted for every case. The target must have the
 * runtime type that the chosen branch casts to, or run throws a cast error. A kind with no branch
 * treats the target as a y.k_2 and calls cancel(true). Most branches forward to a single call. The
 * longer ones walk a push service's notification jobs, check a worker's future, and register a
 * Room live query with its invalidation tracker and then recompute it.
 */
package app.ui.dispatch

import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.c0_2
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.room.RoomDatabase
import androidx.work.CoroutineWorker
import androidx.work.impl.utils.futures.AbstractFuture

import com.airbnb.lottie.E_2
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.sap.cloud.mobile.fiori.maps.MapInfoSheet
import com.sap.cloud.mobile.foundation.remotenotification.BasePushService
import com.sap.cloud.mobile.foundation.remotenotification.ForegroundPushNotificationReady
import com.sap.cloud.mobile.foundation.remotenotification.NotificationJob
import com.sap.sac.apppassword.ChangePasswordFragment
import com.sap.sac.apppassword.PasswordActivity
import com.sap.sac.connection.ui.ConnectionUrlFragment
import com.sap.sac.defaults.DefaultFileFilterActivity
import com.sap.sac.defaults.DefaultFileFragment
import com.sap.sac.discovery.FilterActivity
import com.sap.sac.search.GlobalSearchFragment
import com.sap.sac.settings.ServerDetailFragment

import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

/**
 * kind selects the branch in run and target is what that branch acts on; both are fixed, so an
 * instance performs the same action every time it runs.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> R0.d_2.b(target as R0.d_2)
            18 -> DefaultFileFragment.finishFilters(target as DefaultFileFragment)
            22 -> {
                val progressBar = target as ContentLoadingProgressBar
                progressBar.a = false
                System.currentTimeMillis()
                progressBar.visibility = View.VISIBLE
            }
            14 -> ChangePasswordFragment.finishActivityAffinity(target as ChangePasswordFragment)
            19 -> (target as FilterActivity).finish()
            17 -> (target as DefaultFileFilterActivity).finish()
            15 -> PasswordActivity.finishAffinityTask(target as PasswordActivity)
            3 -> (target as Toolbar).n()
            6 -> Fragment.a(target as Fragment)
            21 -> ServerDetailFragment.finishAllActivities(target as ServerDetailFragment)
            13 -> {
                val service = target as BasePushService
                // Walks the jobs while holding the service's monitor, so other code synchronized
                // on the service cannot run during the walk.
                synchronized(service) {
                    for (job: NotificationJob in service.d) {
                        var foregroundPushNotificationReady: ForegroundPushNotificationReady? =
                            job.w
                        // A job with no foreground-ready object is skipped when service.g()
                        // returns true. Otherwise the field is read again, and g() is called again
                        // if the object exists and its b0() returns true.
                        if (foregroundPushNotificationReady == null) {
                            if (service.g()) {
                                continue
                            }
                        }
                        foregroundPushNotificationReady = job.w
                        if (foregroundPushNotificationReady != null && foregroundPushNotificationReady.b0()) {
                            service.g()
                        }
                    }
                }
            }
            0 -> (target as DetailsResult).setLoading(true)
            16 -> ConnectionUrlFragment.checkCcslAcceptance(target as ConnectionUrlFragment)
            11 -> MaterialTimePicker.b(target as MaterialTimePicker)
            20 -> z1.d_2.a(target as GlobalSearchFragment).j()
            12 -> (target as MapInfoSheet).sheetBehavior
            9 -> (target as E_2).c()
            7 -> {
                // registers the observer once, then recomputes the value while it is invalid
                val liveData = target as androidx.room.p_2
                // s moves from false to true only once, so the observer is registered on the first
                // run and later runs go straight to recomputation.
                if (liveData.s.compareAndSet(false, true)) {
                    val invalidationTracker: androidx.room.k_2 = liveData.l.e
                    val observer = liveData.p
                    val trackerObserver: androidx.room.k_2.c_2 =
                        androidx.room.k_2.e_2(invalidationTracker, observer)
                    val tableNames = invalidationTracker.b(trackerObserver.a)
                    val arrayList = ArrayList<Int>(tableNames.size)
                    val count: Int = tableNames.size
                    var index = 0
                    while (index < count) {
                        val str: String = tableNames[index]
                        // Locale.US keeps the lowercasing independent of the device locale, so
                        // "ITEMS" maps to "items" even under a Turkish locale. A name with no id
                        // in d stops registration with IllegalArgumentException.
                        val lowerCase: String = str.lowercase(Locale.US)
                        val tableId = invalidationTracker.d.get(lowerCase) as Int?
                        if (tableId == null) {
                            throw IllegalArgumentException("There is no table with name $str")
                        }
                        arrayList.add(tableId)
                        index++
                    }
                    val tableIds: IntArray = arrayList.toIntArray()
                    val wrapper: androidx.room.k_2.d_2 =
                        androidx.room.k_2.d_2(trackerObserver, tableIds, tableNames)
                    // k.j runs under k's lock with the observer and its wrapper, and the per-table
                    // counts are raised only when it returns null.
                    val existing = synchronized(invalidationTracker.k) {
                        invalidationTracker.k.j(
                            trackerObserver,
                            wrapper
                        )
                    }
                    if (existing == null) {
                        val tableCounter = invalidationTracker.i
                        val intArray: IntArray = Arrays.copyOf(tableIds, tableIds.size)
                        var changed = false
                        synchronized(tableCounter) {
                            // Each id's count in tableCounter.a goes up by one, and a move from 0
                            // sets d and changed. For example, counts [0, 2] for ids 0 and 1
                            // become [1, 3], and only id 0 sets changed.
                            for (id in intArray) {
                                val previous = tableCounter.a[id]
                                tableCounter.a[id] = previous + 1
                                if (previous == 0L) {
                                    tableCounter.d = true
                                    changed = true
                                }
                            }
                        }
                        // The tracker's d receives the writable database only when some count left
                        // zero and database.k() returns true.
                        if (changed) {
                            val database: RoomDatabase = invalidationTracker.a
                            if (database.k()) {
                                invalidationTracker.d(
                                    database.g().writableDatabase
                                )
                            }
                        }
                    }
                }
                // r is true for the length of a pass and is cleared in finally, so only one caller
                // computes at a time. Inside a pass, o.call() runs while q can be swapped from
                // true to false, and only the last value reaches i. The outer loop repeats when a
                // value was computed and q became true again meanwhile.
                do {
                    var computed = false
                    if (liveData.r.compareAndSet(false, true)) {
                        var value: Any? = null
                        try {
                            while (liveData.q.compareAndSet(true, false)) {
                                try {
                                    value = liveData.o.call()
                                    computed = true
                                } catch (e: Exception) {
                                    throw RuntimeException(
                                        "Exception while computing database live data.",
                                        e
                                    )
                                }
                            }
                            if (computed) {
                                liveData.i(value)
                            }
                        } finally {
                            liveData.r.set(false)
                        }
                    }
                } while (computed && liveData.q.get())
            }
            8 -> {
                val coroutineWorker = target as CoroutineWorker
                // e.b(null) is called only when f.s holds an AbstractFuture.b_2 instance.
                if (coroutineWorker.f.s is AbstractFuture.b_2) {
                    coroutineWorker.e.b(null)
                }
            }
            // Cancels the request's d future with interruption allowed.
            5 -> (target as SurfaceRequest).d.cancel(true)
            10 -> {
                val view = target as View
                // Gets the InputMethodManager for the view's context and asks it to show the
                // keyboard for the view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                R.a_2.b_2.b(
                    view.context,
                    InputMethodManager::class.java
                ).showSoftInput(view, 1)
            }
            1 -> (target as TextInputLayout).d.requestLayout()
            4 -> (target as c0_2).e()
            else -> (target as y.k_2).cancel(true)
        }
    }
}
