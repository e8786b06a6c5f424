package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.sap.epm.fpa.R

/**
 * View binding of the tour_page layout: one page of the app tour with its title, subtitle and
 * Lottie animation. The page is inflated into the pager without being attached to it.
 */
class TourPageBinding(inflater: LayoutInflater, parent: ViewGroup?) : ViewBinding {

    private val rootView: View = inflater.inflate(R.layout.tour_page, parent, false)

    val title: TextView = rootView.findViewById(R.id.title)

    val subtitle: TextView = rootView.findViewById(R.id.subtitle)

    val animation: LottieAnimationView = rootView.findViewById(R.id.animation)

    override fun getRoot(): View = rootView
}
