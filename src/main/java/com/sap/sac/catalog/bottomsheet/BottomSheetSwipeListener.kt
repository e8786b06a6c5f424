/*
 * Turns a tap on a bottom sheet row into a catalog action. When the tapped row is clickable, it
 * hides the sheet through the host fragment and passes the row's bound BottomSheetItem to
 * catalogViewModel.onItemClicked.
 */
package com.sap.sac.catalog.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sap.sac.catalog.bottomsheet.BottomSheetItemAdapter.BottomSheetItemViewHolder
import com.sap.sac.discovery.SACSwiperLayout

class BottomSheetSwipeListener(private val holder: BottomSheetItemViewHolder,
                               private val clickListener: CatalogBottomSheetFragment.BottomSheetClickListener)
    : SACSwiperLayout.ChildViewClickListener {

    override fun onChildRelease(view: View) {

    }

    override fun onChildClick(view: View) {
        holder.binding.let { binding ->
            if (binding.swiperLayout.isClickable) {
                // Assumes the row was bound, since viewModel is set in onBindViewHolder.
                binding.viewModel!!.let { bottomSheetItem ->
                    //hide the bottom sheet
                    clickListener.getFragment().run {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        catalogViewModel.onItemClicked(bottomSheetItem)
                    }
                }
            }

        }
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    override fun onChildLongClick(view: View): Boolean {
        return false
    }

}
