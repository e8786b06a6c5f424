/*
 * Adds a fresh BottomDividerDecoration on each call, so repeated calls stack decorations and
 * spacing.
 */
package com.sap.sac.discovery

import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.addBottomDivider() {
    this.addItemDecoration(BottomDividerDecoration(context))
}
