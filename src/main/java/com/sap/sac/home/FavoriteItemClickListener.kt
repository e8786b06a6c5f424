/*
 * On click, passes the adapter.items entry at the index from holder.b() to the adapter's internal
 * callback.
 */
package com.sap.sac.home

import android.view.View

class FavoriteItemClickListener(
    val adapter: FavAdapter, val holder: FavAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.internalCallback.onItemClicked(adapter.items[holder.b()])
    }
}
