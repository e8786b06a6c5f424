package com.sap.sac.defaults

import android.view.View
import com.sap.sac.discovery.SACSwiperLayout

class FileSwipeListener(
    val fragment: DefaultFileFragment.ClickListener,
    val holder: ResourceAdapter.ResourceViewHolder
) : SACSwiperLayout.SwipeListener {
    override fun onSwipeOpen(view: View) {

    }

    /**
     * The binding's item is set in onBindViewHolder; clicking an unbound row would throw on the
     * non-null assertion.
     */
    override fun onContentClick(view: View) {
        val item = holder.binding.item!!
        fragment.onItemPicked(item)
    }

    override fun onContentLongClick(view: View): Boolean {
        // Returning false leaves the long click unconsumed.
        return false
    }
}
