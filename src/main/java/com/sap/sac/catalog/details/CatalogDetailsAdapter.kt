/*
 * Shows catalog detail entries in a RecyclerView, one data-bound row per CatalogDetailsListItem.
 * onCreateViewHolder inflates a row and gives its swipe layout a CatalogSwipeListener tied to that
 * holder and the activity listener. onBindViewHolder then passes the item to the binding, dims
 * inaccessible items, hides empty optional texts and sets a type label.
 */
package com.sap.sac.catalog.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R
import app.databinding.CatalogDetailsBindingBase
import com.sap.sac.lifecyclemanager.SACApplication

class CatalogDetailsAdapter(private val clickListener: CatalogDetailsActivity.ActivityListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list doesn't notify the adapter, so the caller must follow it with a notify
     * call before the RecyclerView redraws.
     */
    var items: List<CatalogDetailsListItem> = listOf()
    class CatalogDetailsViewHolder(val binding: CatalogDetailsBindingBase) : RecyclerView.ViewHolder(binding.root){
        init {
            SACApplication.getInstance().getAppComponent()
        }
        val otherLinksDesc: TextView = binding.actionText
        val linkIcon: TextView = binding.title
        companion object {
            /**
             * There is only one view type, and onCreateViewHolder ignores its viewType argument,
             * so every row uses the same layout.
             */
            val viewType = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = CatalogDetailsViewHolder.viewType.run {
        val item = DataBindingUtil.inflate<CatalogDetailsBindingBase>(LayoutInflater.from(parent.context), R.layout.catalog_details_item, parent, false)
            CatalogDetailsViewHolder(item).apply {
                clickListener.let {
                    binding.swiperLayout.childViewClickListener = CatalogSwipeListener(this, clickListener)
                    // Swiping is turned off when the row is created, and nothing in this adapter
                    // turns it back on.
                    binding.swiperLayout.setSwipeEnabled(false)

                }
            }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CatalogDetailsViewHolder).apply {
            with(items[position]) {
                binding.viewModel = this
                // Both branches set alpha and clickability because holders are recycled; without
                // the else, a row reused from an inaccessible item would stay at 0.5 alpha and
                // unclickable.
                if (!isAccessible) {
                    binding.swiperLayout.alpha = 0.5f
                    binding.swiperLayout.isClickable = false
                } else {
                    binding.swiperLayout.alpha = 1f
                    binding.swiperLayout.isClickable = true
                }
                // A null text gives a null from the safe call, which hides the view just as a
                // blank text does.
                otherLinksDesc.visibility = description?.isNotBlank().let { if (it == true) View.VISIBLE else View.GONE }
                // Owner and last updated time follow the same rule as the description: the view
                // shows only when the text is non-null and not blank.
                binding.detailsFooter.visibility = owner?.isNotBlank().let { if (it == true) View.VISIBLE else View.GONE }
                binding.detailsHeader.visibility = lastUpdatedTime?.isNotBlank().let { if (it == true) View.VISIBLE else View.GONE }
                binding.rating.text = title

                linkIcon.run {
                    // Label by resource type; stories are further labelled by their sub-type
                    text =
                            when (resourceTypes.ordinal) {
                                // The label is chosen by enum ordinal, so reordering
                                // CatalogResourceTypes or ResourceSubTypes changes which label a
                                // row gets.
                                0 ->
                                {
                                    // Sub-type ordinals other than 0 and 3 all get the same label.
                                    when (resourceSubTypes.ordinal){
                                       0 ->
                                           context?.getString(2131951706)
                                           3 -> context?.getString(2131952006)
                                           else -> context?.getString(2131952420)

                                    }

                                }
                                1 ->
                                    context?.getString(2131952173)

                                2 ->
                                    context?.getString(2131952041)

                                4 ->
                                    context?.getString(2131952295)

                                5 ->
                                    context?.getString(2131951874)

                                // Ordinals 2 and 8 share one string resource, and unlisted
                                // ordinals such as 3 or 6 get the default label.
                                8 -> context?.getString(2131952041)

                                else -> context?.getString(2131951684)
                            }
                }


            }
        }

    }

}
