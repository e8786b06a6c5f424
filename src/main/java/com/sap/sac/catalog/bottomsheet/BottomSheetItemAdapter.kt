/*
 * Shows catalog entries in the bottom sheet's RecyclerView. onCreateViewHolder inflates a row and
 * attaches a BottomSheetSwipeListener once per holder. onBindViewHolder then sets the row's
 * viewModel, a type label and the accessible look. A click reaches the listener, which reads
 * whatever item is bound to the holder at that moment.
 */
package com.sap.sac.catalog.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R
import com.sap.sac.catalog.CatalogResourceTypes
import app.databinding.BottomSheetBinding

class BottomSheetItemAdapter(private val clickListener: CatalogBottomSheetFragment.BottomSheetClickListener)
    : RecyclerView.Adapter<BottomSheetItemAdapter.BottomSheetItemViewHolder>() {

    /**
     * This is a plain property, so assigning a new list does not notify the adapter.
     */
    var items: List<BottomSheetItem> = emptyList()

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: BottomSheetItemViewHolder, position: Int) {
        val item = this.items[position]
        holder.binding.apply {
            viewModel = item
            // If the view has no context, run is skipped and the label text becomes null.
            thirdLabel.let { tv ->
                tv.text = tv.context?.run {
                    when (item.resourceTypes) {
                        CatalogResourceTypes.APPLICATION -> {
                            // Applications are told apart by the subtype's constant name. For
                            // example, a subtype named WAVE2 gets m_txt_wave2_app, while an
                            // unmatched name falls to the non-SAC label.
                            when (item.resourceSubTypes.name) {
                                "WAVE2" -> getString(R.string.m_txt_wave2_app)
                                "APP" -> getString(R.string.m_txt_akira_app)
                                else -> getString(R.string.m_txt_non_sac_app)

                            }
                        }
                        CatalogResourceTypes.STORY -> getString(R.string.m_txt_story)
                        CatalogResourceTypes.ANALYTIC_APPLICATION, CatalogResourceTypes.USER_APP -> getString(R.string.m_txt_analytic_app)

                        CatalogResourceTypes.FOLDER -> getString(R.string.m_txt_folder)
                        CatalogResourceTypes.EBOOK -> getString(R.string.m_txt_ebook)
                        else -> getString(R.string.m_title_catalog)
                    }
                }
            }
            //for items that are not accessible: dimmed and not clickable
            if (!item.isAccessible) {
                // isClickable is also what BottomSheetSwipeListener checks before it acts on a
                // click.
                swiperLayout.alpha = 0.5f
                swiperLayout.isClickable = false
            } else {
                // Both branches set alpha and clickability because rows are recycled, so a row
                // that was dimmed before must be reset here.
                swiperLayout.alpha = 1.0f
                swiperLayout.isClickable = true
            }

        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetItemViewHolder {
        val binding = DataBindingUtil.inflate<BottomSheetBinding>(
                LayoutInflater.from(parent.context),
                R.layout.catalog_bottom_sheet_item, parent, false
        )
        // The listener gets the holder rather than an item, so it stays correct after the row is
        // rebound.
        return BottomSheetItemViewHolder(binding).also { holder ->
            holder.binding.swiperLayout.apply {
                childViewClickListener = BottomSheetSwipeListener(holder, clickListener)
                // Swiping is turned off, so the layout only passes on child clicks.
                setSwipeEnabled(false)
            }
        }
    }

    /**
     * Exposes the binding so that the adapter and the swipe listener reach the same views.
     */
    class BottomSheetItemViewHolder(val binding: BottomSheetBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }


}
