/*
 * Shows up to ten favorite resources as cards and, once there are more than ten, an eleventh row
 * that opens the full list. Card clicks pass the tapped Resource to FavItemListener.onItemClick,
 * and the extra row calls onShowMoreClick.
 */
package com.sap.sac.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sap.epm.fpa.R
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.discovery.ResourceTypes
import com.sap.sac.discovery.Resource

import app.databinding.DiscoveryItemBinding as CardViewBinding

class FavAdapter(val listener: FavItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ViewType { VIEW_TYPE_RESOURCE, VIEW_TYPE_SHOW_MORE }
    var items: MutableList<Resource> = ArrayList()

    /**
     * Example: 14 favorites give 11 rows, cards at positions 0 to 9 and the show-more row at 10; 7
     * favorites give 7 cards.
     */
    override fun getItemCount(): Int = if (items.size > 10) 11 else items.size

    override fun getItemId(position: Int): Long = items[position].resourceId.hashCode().toLong()

    /**
     * Position 10 exists only when there are more than ten items, so no card is ever given the
     * show-more type.
     */
    override fun getItemViewType(position: Int) = if (position != 10) CARD_VIEW_TYPE else {
        ViewType.VIEW_TYPE_SHOW_MORE.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The show-more row has nothing to bind.
        if (holder !is CardViewHolder) return
        val item = items[position]
        holder.binding.apply {
            setViewModel(item)
            // Applications among stories get the app designer icon, other stories the story icon,
            // and any other type the folder icon.
            val titleIcon = if (item.resourceType == ResourceTypes.STORY)
                if (item.resourceSubType == ResourceSubTypes.APPLICATION)
                    R.string.app_designer_icon
                else
                    R.string.story_icon
            else
                R.string.folder_icon
            firstLabel.setText(titleIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == CARD_VIEW_TYPE) {
        val binding = CardViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        CardViewHolder(binding)
    } else {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.show_more_favorites, parent, false)
        ShowMoreViewHolder(view).also {
            it.itemView.setOnClickListener { listener.onShowMoreClick() }
        }
    }

    inner class CardViewHolder(val binding: CardViewBinding) :RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Reading the position at click time follows the row's current place in the list;
                // NO_POSITION during a pending update skips the click.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener.onItemClick(items[position])
            }
        }
    }

    interface FavItemListener {
        fun onItemClick(item: Resource)
        fun onShowMoreClick()
    }

    companion object {
        const val CARD_VIEW_TYPE = 0
    }
}
