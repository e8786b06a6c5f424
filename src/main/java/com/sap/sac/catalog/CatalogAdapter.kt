/*
 * Binds catalog entries to swipeable list rows. onCreateViewHolder inflates a row once and
 * attaches the child click and swipe-state listeners to its swipe layout. onBindViewHolder fills
 * each row from catalogList: counts, update times, thumbnail, favourite animation, and search
 * highlights in the name and description when searchText is not blank. updateFavourite sends a
 * Boolean payload so the three-argument bind rewrites only the favourite label, while refreshItem
 * or an empty payload list runs the full bind again.
 */
package com.sap.sac.catalog

import android.icu.text.CompactDecimalFormat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sap.epm.fpa.R
import com.sap.sac.catalog.utils.CatalogUtils
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.discovery.SwipeAutoOpener
import com.sap.sac.lifecyclemanager.SACApplication
import com.squareup.picasso.Picasso
import androidx.core.content.ContextCompat
import app.databinding.CatalogItemBinding
import app.di.SacComponent
import app.util.DateFormatter
import java.util.Locale
import java.util.regex.Pattern

class CatalogAdapter(
    val clickListener: CatalogFragment.CatalogFragmentHolder,
    val swipeModeManager: SwipeAutoOpener,
) : RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder>() {
    /**
     * Assigning a new list does not notify the RecyclerView; the caller must call a notify method
     * afterwards.
     */
    var catalogList: List<CatalogListItem> = listOf()
    /**
     * A blank value turns highlighting off. Otherwise the text is quoted before matching, so
     * characters such as '.' or '*' match only themselves.
     */
    var searchText: String = ""

    override fun getItemCount(): Int = catalogList.size

    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
        val catalogItem = catalogList[position]
        val searchTextString = searchText

        holder.binding.run {

            /* Close the swiper layout before binding */
            swiperLayout.close(false)

            // Sets the binding item that CatalogChildClickListener reads on every click and long
            // press; it fails there if no item is bound.
            item = catalogItem

            holder.apply {
                nameText.text = catalogItem.name

                descText.text = catalogItem.desc

                val rawCount = catalogItem.viewCount
                // Only the exact string "0" shows "-". Any other value is parsed as an Int, so
                // non-numeric text throws. The count is then compacted in SHORT style, e.g. "1500"
                // becomes "1.5K" in an English locale.
                viewCountText.text = if (rawCount == "0") "-" else CompactDecimalFormat.getInstance(
                    Locale.getDefault(),
                    CompactDecimalFormat.CompactStyle.SHORT
                ).format(rawCount.toInt())

                val rawTagCount = catalogItem.tags
                // The tag count is shown unchanged unless it is exactly "0".
                tagCountText.text = if (rawTagCount == "0") "-" else rawTagCount

                val lastUpdatedTimeStamp = catalogItem.lastUpdated

                // These views are reached with safe calls, so when the binding has no such view
                // the time text is skipped.
                updatedText?.text = DateFormatter.timeAgo(lastUpdatedTimeStamp)

                updatedDateText?.text =
                    DateFormatter.updateDateTime(lastUpdatedTimeStamp)

                defaultImage.also {
                    // A non-empty collection id builds the thumbnail URL as serverUrl +
                    // "/sap/fpa/services/rest/image-service/v1/collections/<id>/images/thumbnail?tenant=<tenant>".
                    // A null or empty id falls through to the generic image instead.
                    catalogItem.imageCollectionId?.takeIf {
                        it.isNotEmpty()
                    }?.apply {
                        StringBuilder(ConnectionState.shared.connection.serverUrl)
                            .append(
                                "/sap/fpa/services/rest/image-service/v1"
                            ).append(
                                "/"
                            ).append(
                                "collections"
                            ).append("/${this}").append(
                                "/"
                            ).append("images").append(
                                "/"
                            ).append("thumbnail?tenant=${ConnectionState.shared.connection.tenant}")
                            .toString()
                            .let {
                                Picasso.get().load(it)
                            }.apply {

                                placeholder(R.color.image_placeholder)

                                error(R.drawable.ic_generic_no_image)

                                fit()

                                centerCrop()

                                // Here `it` is the icon view from the enclosing also, not the URL
                                // string.
                                into(it)
                            }
                    } ?: run {
                        // This branch also resets a recycled row that showed a thumbnail before.
                        it.setImageResource(R.drawable.ic_generic_image)
                    }
                }

                // GONE, not INVISIBLE, so a row without a description gives up that space.
                descText.visibility = if (catalogItem.desc.isNotBlank()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Rows are recycled, so any running favourite animation and the label's
                // clickability, background and colour are reset on every full bind.
                loadingView.cancelAnimation()
                primaryView.isClickable = false
                loadingView.setBackgroundResource(R.color.bg_story)
                primaryView.setTextColor(
                    primaryView.context.getColor(
                        R.color.stroke_color
                    )
                )

                // Favourited rows load "Disabled.json" at 1.1x speed, the others "Enabled.json" at
                // 1.33x. Progress is rewound to 0 so the click listener's playAnimation starts
                // from the first frame.
                val (animAssetFileName, animSpeed) = if (catalogItem.isFavourite) {
                    "Disabled.json" to 1.1f
                } else {
                    "Enabled.json" to 1.33f
                }
                loadingView.setAnimation(animAssetFileName)
                loadingView.progress = 0.0f
                loadingView.speed = animSpeed

                // This uses the same rule as the Boolean payload bind, so both paths show the same
                // label.
                primaryView.text =
                    if (catalogItem.isFavourite) {
                        primaryView.context?.getString(R.string.unfav)
                    } else {
                        ""
                    }

                when {
                    // This branch also covers whitespace-only text, and writes plain strings so
                    // that no spans remain from an earlier search.
                    searchTextString.isBlank() -> {
                        nameText.text = catalogItem.name
                        descText.text = catalogItem.desc
                    }

                    else -> {
                        // Matching is literal and ignores case. For example, "an" in "Annual Plan"
                        // matches indices 0..1 and 9..10. findAll returns non-overlapping matches
                        // only.
                        val rgxEsc = Pattern.quote(searchText)

                        val rgx = Regex(
                            rgxEsc,
                            setOf(RegexOption.IGNORE_CASE)
                        )

                        val bgColor = ContextCompat.getColor(
                            SACApplication.appContext,
                            R.color.quartz_material_selection
                        )

                        catalogItem.name.run {
                            SpannableString(this).apply {
                                rgx.findAll(this@run).forEach {
                                    // IntRange.last is inclusive while the span end is exclusive,
                                    // hence the +1. With "An" at 0..1, the span covers 0 to 2.
                                    setSpan(
                                        BackgroundColorSpan(bgColor),
                                        it.range.first,
                                        it.range.last + 1,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }.let {
                                nameText.text = it
                            }
                        }

                        // The description gets the same spans even when it was hidden as blank
                        // above.
                        catalogItem.desc.run {
                            SpannableString(this).apply {
                                rgx.findAll(this@run).forEach {
                                    setSpan(
                                        BackgroundColorSpan(bgColor),
                                        it.range.first,
                                        it.range.last + 1,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }.let {
                                descText.text = it
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only payloads[0] is read. A Boolean rewrites just the label, leaving the animation and
     * colours as they are. Any other first payload changes nothing, and an empty list falls back
     * to the full bind.
     */
    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (val value = payloads[0]) {
                is Boolean -> {
                    holder.binding.run {
                        primaryView.text = if (value) {
                            primaryView.context?.getString(R.string.unfav)
                        } else {
                            ""
                        }
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        return CatalogViewHolder(
            CatalogItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        ).apply {
            // The listeners are created once per holder and keep the holder itself, so they read
            // its current item and adapter position at event time, not at bind time.
            binding.swiperLayout.run {
                childViewClickListener =
                    CatalogChildClickListener(clickListener, this@apply)

                // Sets a 900 ms debounce for the secondaryActionContainer child, the view the
                // click listener treats as the favourite toggle.
                setChildViewClickDebounceInterval(R.id.secondaryActionContainer, 900L)
                setSwipeStateChangeListener(
                    TourSwipeListener(swipeModeManager, this@apply)
                )
            }
        }
    }

    /** Redraws the row at position. */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /** Updates only the favourite label of the row at index (a Boolean payload). */
    fun updateFavourite(index: Int, isFavourite: Boolean) {
        // The Boolean value is the payload that the three-argument onBindViewHolder checks for.
        notifyItemChanged(index, isFavourite)
    }

    /**
     * Field names differ from the view ids: the item name goes into subtitleView and the
     * description into titleView. titleView is the id the child click listener treats as selecting
     * the item.
     */
    class CatalogViewHolder(
        val binding: CatalogItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        val defaultImage = binding.iconView

        val nameText = binding.subtitleView

        val descText = binding.titleView

        val updatedText = binding.tertiaryView

        val updatedDateText = binding.detailView

        val tagCountText = binding.footerView

        val viewCountText = binding.badgeView

        /**
         * Fetched once per holder from the application component. The cast throws if the component
         * is not a SacComponent.
         */
        val catalogUtils: CatalogUtils =
            (SACApplication.instance.appComponent as SacComponent).catalogUtilsProvider.get()

        companion object {
            const val viewType: Int = 0
        }
    }

}
