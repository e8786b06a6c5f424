/*
 * A static wrapper so Java callers can reach the addBottomDivider extension; configure does
 * nothing else.
 */
package com.sap.sac.discovery

import androidx.recyclerview.widget.RecyclerView

/**
 * The list setup screens outside this package call: a divider under each row but the last.
 */
object RecyclerViewUtils {

    @JvmStatic
    fun configure(recyclerView: RecyclerView) {
        recyclerView.addBottomDivider()
    }
}
