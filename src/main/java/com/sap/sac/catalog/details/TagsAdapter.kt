/*
 * Shows each CatalogTagsListItem as one text row, putting the tag into the text view of the
 * empty-state layout.
 */
package com.sap.sac.catalog.details

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyStateBinding

class TagsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount reads this, and reading it before assignment throws
     * UninitializedPropertyAccessException, so tags must be set before the adapter is attached.
     */
    lateinit var tags: List<CatalogTagsListItem>

    class TagViewHolder(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root) {
        val tagText: TextView = binding.emptyText
        companion object {
            /**
             * There is only one view type; onCreateViewHolder ignores the viewType argument.
             */
            val viewType = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TagViewHolder.viewType.run {
        EmptyStateBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            TagViewHolder(this)
        }
    }

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with((holder as TagViewHolder)) {
                with(tags[position]) {
                    tagText.text = this.tag
                }
            }

    }
}
