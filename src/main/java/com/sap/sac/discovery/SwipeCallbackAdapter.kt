package com.sap.sac.discovery

import android.view.View
import com.sap.epm.fpa.R

/**
 * Turns swipe events on a list row into item actions for the row bound to selectionCallback.
 */
internal class SwipeCallbackAdapter(private val actionHandler: ListingItemListener,
                                    private val selectionCallback: ResourceListAdapter.ResourceViewHolder
): SACSwiperLayout.SwipeListener {
    override fun onSwipeStarted(view: View) {}

    override fun onSwipeCompleted(view: View) {
        // Throws if the row has no bound item.
        actionHandler.onItemAction(selectionCallback.binding.item!!)
    }

    override fun onSwipeOptionSelected(view: View): Boolean {
        actionHandler.onItemOptionSelected(selectionCallback.binding.item!!, view, view.id, selectionCallback.bindingPosition())
        // True only for the more options button, telling the swipe layout this selection was
        // consumed.
        return view.id == R.id.more_options_button
    }
}
