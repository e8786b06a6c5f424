/*
 * Maps a LiveData value to a View visibility constant. Selector 0 shows non-blank Strings, and any
 * other selector shows only the LOADING state.
 */
package com.sap.sac.discovery

import android.view.View
import com.sap.sac.home.HomeViewModel


class ViewVisibilityMapper(private val selector: Int) : (Any?) -> Any {
    override fun invoke(t: Any?): Any {
        when(selector) {
            0 -> return if((t as String).isBlank()) View.GONE else View.VISIBLE
            else -> { return if((t as HomeViewModel.State) == HomeViewModel.State.LOADING) View.VISIBLE else View.GONE}
        }
    }
}
