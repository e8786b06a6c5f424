/*
 * Holds the views of one tour page: the layout is inflated once, at construction, and its three
 * child views are looked up and typed only as View.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sap.epm.fpa.R

/**
 * View binding of one app tour page: inflates the page layout into [root] (not attached to the
 * parent) and finds its title, subtitle and animation views.
 */
class TourPageBinding(inflater: LayoutInflater, parent: ViewGroup?) {
    /**
     * Passing false uses parent only for layout params, so the caller adds root to a parent
     * itself.
     */
    val root: View = inflater.inflate(R.layout.tour_page, parent, false)
    val title: View = root.findViewById<View>(R.id.title)
    val subtitle: View = root.findViewById<View>(R.id.subtitle)
    val animation: View = root.findViewById<View>(R.id.animation)
}
