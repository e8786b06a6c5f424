/*
 * Shows a list of text labels, binding each into an AbstractTitleBinding row together with the
 * single click listener given to the adapter. GlobalSearchItemDiffCallback decides which rows
 * change when a new list is submitted.
 */
package com.sap.sac.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractTitleBinding


class SearchResultAdapter(private val clickListener: SearchItemClickListener) :
    ListAdapter<String, RecyclerView.ViewHolder>(GlobalSearchItemDiffCallback()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SearchResultViewHolder.
        val resultViewHolder: SearchResultViewHolder = holder as SearchResultViewHolder
        val label: String = getItem(position)
        val listener: SearchItemClickListener = clickListener
        val binding = resultViewHolder.binding
        binding.label = label
        binding.item = listener
    }

    /**
     * viewType is ignored. The row is inflated unattached because RecyclerView adds it to the
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchResultViewHolder(
            AbstractTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class SearchResultViewHolder(val binding: AbstractTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
