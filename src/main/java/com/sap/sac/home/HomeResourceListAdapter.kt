package com.sap.sac.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sap.epm.fpa.R
import com.sap.sac.discovery.ResourceListAdapter
import com.sap.sac.discovery.ResourceRepository
import com.sap.sac.discovery.ResourceSelectionListener

class HomeResourceListAdapter(private val listener: ResourceListListener,
                              resourceRepository: ResourceRepository,
                              private val maxVisible: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val innerAdapter = ResourceListAdapter(listener, resourceRepository)
    private var collapsed: Boolean = true

    override fun getItemCount(): Int {
        // Example: maxVisible 5 and 8 items give 6 rows, the last being show-more. With 5 or fewer
        // items, or when expanded, each row is an item.
        return if (collapsed && (innerAdapter.items.size > maxVisible)) (maxVisible + 1)
        else innerAdapter.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // When collapsed, only position maxVisible can reach this branch.
        if (collapsed && (position > (maxVisible - 1)))
            return ViewType.VIEW_TYPE_SHOW_MORE.ordinal

        return ViewType.VIEW_TYPE_RESOURCE.ordinal
    }

    interface ResourceListListener: ResourceSelectionListener {
        fun onShowMoreClick()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ResourceListAdapter.ResourceViewHolder) {
            // Rows before show-more map one-to-one onto inner items, so the position is passed
            // through unchanged.
            innerAdapter.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewType.VIEW_TYPE_SHOW_MORE.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.show_more_item, parent, false)
            ShowMoreItemViewHolder(view).also {
                it.itemView.setOnClickListener { listener.onShowMoreClick() }
            }
        } else {
            innerAdapter.createResourceViewHolder(parent)
        }
    }

    fun setCollapsed(collapsed: Boolean) {
        this.collapsed = collapsed
        // Full refresh, because both row count and the view type at position maxVisible change.
        notifyDataSetChanged()
    }


    enum class ViewType { VIEW_TYPE_RESOURCE, VIEW_TYPE_SHOW_MORE }
}
