/*
 * Supplies the tour pages to a ViewPager2. It reads the page list once from its own AppTourStore
 * when it is constructed. For each position it sets the title and subtitle, then plays that page's
 * frame range of the Lottie animation file named after its tour type.
 */
package com.sap.sac.apptour

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.sap.epm.fpa.R
import viewbinding.TourPageBinding

class TourPagesAdapter(context: Context) : RecyclerView.Adapter<TourViewHolder>() {

    /**
     * Fixed at construction, so later preference changes do not alter the item count.
     */
    private val pages = AppTourStore(context).getPages()

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: TourViewHolder, position: Int) {
        val page = pages[position]

        holder.binding.apply {
            (title as TextView).text = page.title
            (subtitle as TextView).text = page.subtitle
            (animation as LottieAnimationView).apply {
                // Example: a CatalogOnBoarding page loads "Android Catalog OnBoarding.json".
                setAnimation("${page.tourType.label}.json")
                // The range's first and last values become the inclusive minimum and maximum
                // frames, and any step in the progression is ignored.
                setMinAndMaxFrame(page.animationRange.first, page.animationRange.last)
                playAnimation()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TourViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return TourViewHolder(
            TourPageBinding(layoutInflater, parent)
        )
    }

    override fun onViewRecycled(holder: TourViewHolder) {
        holder.itemView.findViewById<LottieAnimationView>(R.id.animation).playAnimation()
    }
}
