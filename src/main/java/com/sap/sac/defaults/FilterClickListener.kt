/*
 * Routes a filter-screen button click to a static handler on the hosting activity. It passes the
 * shared IntRef selection indices and the filter binding so the handler can change them in place.
 */
package com.sap.sac.defaults

import android.view.View
import com.sap.sac.SACBaseActivity
import com.sap.sac.discovery.FilterActivity
import app.databinding.FilterBinding
import kotlin.jvm.internal.Ref.IntRef

class FilterClickListener(
    val activity: SACBaseActivity,
    val pageIndex: IntRef,
    val listenerState: FilterBinding,
    val typeIndex: IntRef,
    val orderIndex: IntRef,
    val sourceIndex: IntRef,
    val targetType: Int
) : View.OnClickListener {

    // 0 dispatches to DefaultFileFilterActivity, any other value to FilterActivity
    override fun onClick(view: View) {
        // The activity must match targetType. A value of 0 needs a DefaultFileFilterActivity, and
        // any other value needs a FilterActivity, or the cast throws.
        when (targetType) {
            0 -> {
                DefaultFileFilterActivity.onResetClicked(activity as DefaultFileFilterActivity, pageIndex, listenerState, typeIndex, orderIndex, sourceIndex, view)
            }
            else -> {
                FilterActivity.onDefaultsClick(activity as FilterActivity, pageIndex, listenerState, typeIndex, orderIndex, sourceIndex, view)
            }
        }
    }
}
