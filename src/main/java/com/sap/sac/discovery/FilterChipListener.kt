/*
 * Forwards a chip group's checked-chip change to FilterActivity. Selector 0 routes to
 * onFileTypeChecked and any other value routes to onOrderByChecked. The shared index reference,
 * the activity and the binding are passed through unchanged.
 */
package com.sap.sac.discovery

import app.databinding.FilterBinding
import com.google.android.material.chip.ChipGroup
import kotlin.jvm.internal.Ref

class FilterChipListener(
    private val indexRef: Ref.IntRef,
    private val filterActivity: FilterActivity,
    private val listener: FilterBinding,
    private val selector: Int
): ChipGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        group: ChipGroup,
        checkedId: Int
    ) {
        when (selector) {
            0 -> {
                FilterActivity.onFileTypeChecked(indexRef, filterActivity, listener, group, checkedId)
            }
            else -> {FilterActivity.onOrderByChecked(indexRef, filterActivity, listener, group, checkedId)}
        }
    }
}
