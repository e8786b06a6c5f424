/*
 * Runs the tour screen: it fills a ViewPager2 with the pages from TourPagesAdapter and draws one
 * indicator dot per page in the button bar. A page-change callback moves the highlighted dot. On
 * the last page it also swaps the skip button and dots for the continue button. Either button
 * marks the tour seen in AppTourStore, opens HomeActivity and finishes the host activity. It then
 * records the action in usage tracking on an IO coroutine.
 */
package com.sap.sac.apptour

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.sap.sac.HomeActivity
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SACSessionManager
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import app.databinding.MainPagerBaseBinding
import app.di.SacComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppTourFragment : Fragment() {

    /**
     * Set in onViewCreated from the app component's provider; reading it earlier throws because it
     * is lateinit.
     */
    lateinit var sacSessionManager: SACSessionManager

    lateinit var usageTrackingManager: UsageTrackingManager

    private lateinit var binding: MainPagerBaseBinding

    /**
     * Created in onViewCreated and read by the dot setup, the page callback and both button
     * handlers, so those must run after it is set.
     */
    private lateinit var appTour: AppTourStore

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.app_tour_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast holds only while the app component is a SacComponent; any other
        // implementation throws here.
        val sacComponent = SACApplication.getInstance().getAppComponent() as SacComponent
        sacSessionManager = sacComponent.sacSessionManagerProvider.get()
        usageTrackingManager = sacComponent.usageTrackingManagerProvider.get()

        appTour = AppTourStore(requireContext())

        // Must follow the AppTourStore creation above, since the dot count comes from its page
        // list. The adapter builds its own list, so both must have the same size for dot indexes
        // to match page positions.
        addPageDots(binding.buttonBar)

        binding.viewPager.apply {
            adapter = TourPagesAdapter(requireContext())

            // -1 means no dot is highlighted yet, so the first selection only colours the new dot.
            var previousPosition = -1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The dot index equals the page position because addPageDots adds one dot per
                    // page, in page order.
                    if (previousPosition != -1) {
                        (binding.buttonBar.getChildAt(previousPosition) as ImageView)
                            .setImageResource(R.drawable.shape_circle_grey_background)
                    }
                    (binding.buttonBar.getChildAt(position) as ImageView).setImageResource(
                        R.drawable.shape_circle_blue_background
                    )
                    previousPosition = position

                    // With four pages, position 3 shows only the continue button, while positions
                    // 0 to 2 show the skip button and the dots.
                    if (position == appTour.getPages().size - 1) {
                        binding.primaryButton.visibility = View.VISIBLE
                        binding.secondaryButton.visibility = View.GONE
                        binding.buttonBar.visibility = View.GONE
                    } else {
                        binding.primaryButton.visibility = View.GONE
                        binding.secondaryButton.visibility = View.VISIBLE
                        binding.buttonBar.visibility = View.VISIBLE
                    }
                }
            })
        }

        binding.primaryButton.setOnClickListener { onContinueClick(it) }

        binding.secondaryButton.setOnClickListener { onSkipClick(it) }
    }

    /**
     * Both handlers mark the tour seen before leaving the screen and differ only in the tracking
     * label.
     */
    private fun onContinueClick(view: View) {
        appTour.markTourSeen()
        navigateToListing()
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction(
                "Continue Tour",
                "Tour Screen"
            )
        }
    }

    private fun onSkipClick(view: View) {
        appTour.markTourSeen()
        navigateToListing()
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction(
                "Skip Tour",
                "Tour Screen"
            )
        }
    }

    /**
     * Each dot starts grey and takes its page index as its view id; onPageSelected later swaps it
     * to blue.
     */
    private fun addPageDots(layout: LinearLayout) {
        for (i in appTour.getPages().indices) {
            val dot = ImageView(requireContext()).apply {
                id = i
                setPadding(10, 10, 10, 10)
                setImageResource(R.drawable.shape_circle_grey_background)
            }
            layout.addView(dot)
        }
    }

    private fun navigateToListing() {
        startActivity(Intent(activity, HomeActivity::class.java))
        // Skips finishing when the fragment is no longer attached to an activity.
        activity?.finish()
    }

    companion object {
        // Static forms of the button handlers, called by the app's click listener classes.
        @JvmStatic
        fun onContinueClick(fragment: AppTourFragment, view: View) = fragment.onContinueClick(view)

        @JvmStatic
        fun onSkipClick(fragment: AppTourFragment, view: View) = fragment.onSkipClick(view)
    }
}
