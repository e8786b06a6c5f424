package com.sap.sac.discovery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R

/**
 * Turns swipe events on a list row into item actions for the row bound to selectionCallback.
 */
internal class SwipeCallbackAdapter(private val actionHandler: ListingItemListener,
                                    private val selectionCallback: ResourceListAdapter.ResourceViewHolder
): SACSwiperLayout.ChildViewClickListener {
    override fun onChildRelease(view: View) {}

    override fun onChildClick(view: View) {
        // Throws if the row has no bound item. A click on the row's surface opens the item; a
        // click on a view of its swipe menu is that view's action, ignored while a list update
        // leaves the row without a position.
        if (view === selectionCallback.binding.swiperLayout.surfaceView) {
            actionHandler.onItemClicked(selectionCallback.binding.item!!)
        } else if (selectionCallback.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            actionHandler.onItemAction(selectionCallback.binding.item!!, view, view.id, selectionCallback.bindingAdapterPosition)
        }
    }

    override fun onChildLongClick(view: View): Boolean {
        // True only for the more options button, telling the swipe layout this selection was
        // consumed.
        return view.id == R.id.more_options_button
    }
}
