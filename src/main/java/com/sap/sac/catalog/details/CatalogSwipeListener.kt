/*
 * Lets a swiper row report clicks: a click while its swiper layout is clickable makes the row's
 * bound item the selectedItem of the activity's view model, release does nothing, and long clicks
 * are not consumed.
 */
package com.sap.sac.catalog.details

import android.view.View
import com.sap.sac.discovery.SACSwiperLayout

class CatalogSwipeListener (
    private val onSwipeListener: CatalogDetailsAdapter.CatalogDetailsViewHolder,
    private val activityListener: CatalogDetailsActivity.ActivityListener
) : SACSwiperLayout.ChildViewClickListener {

    override fun onChildRelease(view: View) {

    }
    override fun onChildClick(view: View) {
        //A short swipe leaves the layout clickable and is handled as a click
        if(onSwipeListener.binding.swiperLayout.isClickable){
            val item = onSwipeListener.binding.viewModel!!
            activityListener.getActivity().catalogDetailsViewModel.selectedItem.value = item
        }
    }

    override fun onChildLongClick(view: View): Boolean = false
}
