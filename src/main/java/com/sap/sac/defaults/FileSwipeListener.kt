/*
 * Forwards a tap on a default-file row to the fragment's listener, passing the item bound to that
 * row; release and long click do nothing.
 */
package com.sap.sac.defaults

import android.view.View
import com.sap.sac.discovery.SACSwiperLayout

class FileSwipeListener(
    val fragment: DefaultFileFragment.ClickListener,
    val holder: ResourceAdapter.ResourceViewHolder
) : SACSwiperLayout.ChildViewClickListener {
    override fun onChildRelease(view: View) {

    }

    override fun onChildClick(view: View) {
        val item = holder.binding.mItem!!
        fragment.onItemPicked(item)
    }

    override fun onChildLongClick(view: View): Boolean {
        return false
    }
}
