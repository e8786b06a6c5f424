package com.sap.sac.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.sap.epm.fpa.R
import com.sap.sac.catalog.CatalogAdapter.CatalogViewHolder
import com.sap.sac.catalog.CatalogFragment.CatalogFragmentHolder
import com.sap.sac.catalog.bottomsheet.CatalogBottomSheetFragment
import com.sap.sac.discovery.SACSwiperLayout

class CatalogChildClickListener(val fragmentRef: CatalogFragmentHolder, val viewHolder: CatalogViewHolder): SACSwiperLayout.ChildViewClickListener {
    override fun onChildClick(view: View) {
        // Fails fast when no item is bound to the holder
        viewHolder.binding.item!!
        // Adapter position of this holder at click time; it can be RecyclerView.NO_POSITION while
        // a change is pending, so the click is ignored in that case.
        val itemPosition = viewHolder.bindingAdapterPosition
        if (itemPosition == RecyclerView.NO_POSITION) return
        val fragmentInstance = fragmentRef.getFragmentInstance()

        when (view.id) {
            R.id.titleView -> {
                fragmentInstance.catalogViewModel.selectedItem.postValue(
                    fragmentInstance.catalogViewModel.catalogItems.value?.get(itemPosition)
                )
            }
            R.id.secondaryActionContainer -> {
                (view.findViewById<View>(R.id.secondaryAnim) as? LottieAnimationView)?.run {
                    playAnimation()
                    fragmentInstance.catalogViewModel.onCatalogFavouriteClicked(itemPosition)
                }
            }
        }
    }

    override fun onChildRelease(view: View) {}

    /**
     * A long press on the row shows the bottom sheet of the item's links; true: the press is
     * consumed.
     */
    override fun onChildLongClick(view: View): Boolean {
        viewHolder.binding.item!!.let { catalogItem ->
            CatalogBottomSheetFragment(catalogItem, fragmentRef.getFragmentInstance().catalogListAdapter).apply {

                show(fragmentRef.getFragmentInstance().parentFragmentManager, "catalog_bottom_sheet")
            }.apply {
                // Search focus is cleared after the sheet is shown so the keyboard does not stay
                // over it.
                fragmentRef.getFragmentInstance().searchView.clearFocus()

            }
        }
        return true
    }
}
