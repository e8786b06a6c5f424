/*
 * Presents a resource section that folds, reusing ResourceListAdapter for both binding and holder
 * creation while adding a "see all" row. While collapsed, only the first showAllFoldLimit
 * resources are shown, followed by that row; when expanded or loading, the row count changes to
 * all items or to zero. The inner adapter's item clicks and actions are forwarded to this
 * adapter's Listener. Every setter ends in notifyDataSetChanged, redrawing the whole section.
 */
package com.sap.sac.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sap.epm.fpa.R
import android.view.View
import com.sap.sac.discovery.ListingItemListener
import com.sap.sac.discovery.ResourceListAdapter
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.discovery.SwipeAutoOpener

class HomeResourceListAdapter(val listener: Listener,
                              swipeModeManager: SwipeAutoOpener,
                              private val showAllFoldLimit: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The inner adapter holds the resources and makes resource rows; its listener only forwards to
     * this adapter's listener.
     */
    val innerAdapter = ResourceListAdapter(object : ListingItemListener {
        override fun onItemClicked(resource: ResourceListItem) {
            listener.onClickSurface(resource)
        }

        override fun onItemAction(resource: ResourceListItem, view: View, resourceId: Int, position: Int) {
            listener.onItemAction(resource, view, resourceId, position)
        }
    }, swipeModeManager)
    private var collapsed: Boolean = true

    /** While a section loads its rows are not shown. */
    private var loading: Boolean = false

    override fun getItemCount(): Int {
        // Example: showAllFoldLimit 5 and 8 items give 6 rows, the last being show-more. With 5 or fewer
        // items, or when expanded, each row is an item.
        if (loading) return 0
        return if (collapsed && (innerAdapter.resources.size > showAllFoldLimit)) (showAllFoldLimit + 1)
        else innerAdapter.resources.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions from the limit upward are the show-more type, but getItemCount lets only the
        // single extra row at the limit reach this.
        if (collapsed && (position > (showAllFoldLimit - 1)))
            return ViewType.VIEW_TYPE_SHOW_MORE.ordinal

        return ViewType.VIEW_TYPE_RESOURCE.ordinal
    }

    interface Listener {
        fun onClickSurface(item: ResourceListItem)
        fun onSeeAllClicked()
        fun onItemAction(item: ResourceListItem, view: View, actionId: Int, itemPos: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ResourceListAdapter.ResourceViewHolder) {
            // Resource rows come before the show-more row, so this adapter's positions and the
            // inner adapter's positions are the same.
            innerAdapter.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewType.VIEW_TYPE_SHOW_MORE.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.show_more_item, parent, false)
            ShowMoreItemViewHolder(view).also {
                it.itemView.setOnClickListener { listener.onSeeAllClicked() }
            }
        } else {
            // Resource rows come from the inner adapter, so they look and behave as in the full
            // resource list.
            innerAdapter.createViewHolder(parent)
        }
    }

    fun setLoading(loading: Boolean) {
        // The row count drops to zero or comes back, so the whole list is refreshed.
        this.loading = loading
        notifyDataSetChanged()
    }

    /** Shows these resources, folded behind "see all" past the fold limit. */
    fun updateItems(items: List<ResourceListItem>) {
        // The list is stored in the inner adapter, which is where getItemCount and binding read it
        // from.
        innerAdapter.resources = items
        notifyDataSetChanged()
    }

    fun setCollapsed(collapsed: Boolean) {
        this.collapsed = collapsed
        notifyDataSetChanged()
    }


    enum class ViewType { VIEW_TYPE_RESOURCE, VIEW_TYPE_SHOW_MORE }
}
