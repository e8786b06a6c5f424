/*
 * Wraps the filter-type listener as a function object. It forwards each chosen FilterType,
 * together with the captured ref, store and fragment, to FilterFragment.onFilterTypeChanged.
 */
package com.sap.sac.settings

import com.sap.sac.discovery.FilterType
import kotlin.jvm.internal.Ref
import storage.KeyValueStore

class FilterTypeCallback(
    private val filterRef: Ref.IntRef,
    private val scpKeyValueStore: KeyValueStore?,
    private val fragment: FilterFragment
) : (FilterType) -> Unit {
    override fun invoke(type: FilterType) {
        FilterFragment.onFilterTypeChanged(filterRef, scpKeyValueStore, fragment, type)
    }
}
