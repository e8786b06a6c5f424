/*
 * Shows bookmarks in a RecyclerView. onCreateViewHolder inflates one item binding per holder, and
 * onBindViewHolder fills that holder from items and routes taps on the row to the listener.
 */
package app.bookmarks

import app.databinding.ItemBookmarkBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.sac.discovery.InfoScreenActivity

/**
 * Recycler View Adapter for displaying list of bookmarks
 */
class BookmarkListAdapter(val listener: InfoScreenActivity.BookmarkClickListener) :
    RecyclerView.Adapter<BookmarkListAdapter.BookmarkViewHolder>() {

    /**
     * Replacing this list does not notify the RecyclerView, so whoever assigns it must also call
     * one of the adapter's notify methods.
     */
    var items: List<BookmarkListItem> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val listitem = items[position]
        // The lambda captures the item at bind time, so a holder rebound to another position
        // reports the newly bound item.
        holder.itemView.setOnClickListener {
            listener.onClickItem(listitem)
        }
        holder.binding.setModel(listitem)
        holder.nameView.text = listitem.bookmarkName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemBookmarkBinding = ItemBookmarkBinding.inflate(inflater, parent, false)
        return BookmarkViewHolder(binding)
    }

    class BookmarkViewHolder(val binding: ItemBookmarkBinding) : RecyclerView.ViewHolder(binding.root) {

        val nameView: TextView = binding.title

        companion object {
            val viewType = 0
        }
    }
}
