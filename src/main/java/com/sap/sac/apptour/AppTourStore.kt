/*
 * Decides which tour pages to show and records that they were seen, using the private "AppTour"
 * shared preferences and feature flags. getPages rebuilds the list on each call in a fixed group
 * order: three general pages, two home-screen pages, one annotations page and one catalog page. A
 * group is added when its seen flag is unset and its feature is on, or whenever the always-show
 * flag is on. markTourSeen sets the same keys, but only for features enabled at that moment, so a
 * feature turned on later still gets its pages on a later launch.
 */
package com.sap.sac.apptour

import android.content.Context
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import app.features.FeatureFlags
import java.util.ArrayList

class AppTourStore(private val context: Context) {

    /**
     * Returns a new list on each call. It is empty when every group is seen or disabled and the
     * always-show flag is off.
     */
    fun getPages(): ArrayList<PageInfo> {
        val list = ArrayList<PageInfo>()

        val sharedPref = context.getSharedPreferences("AppTour", Context.MODE_PRIVATE)

        // The general group checks no feature flag, so it appears whenever OnBoarding is still
        // unset.
        if (!sharedPref.getBoolean("OnBoarding", false) || FeatureFlags.isEnabled(
                "FEATURE_ALWAYS_SHOW_APPTOUR"
            )
        ) {
            list.addAll(
                arrayListOf(
                    PageInfo(
                        TourType.OnBoarding,
                        context.resources.getString(R.string.apptour_title_2),
                        context.resources.getString(R.string.apptour_subtitle_2),
                        0..100
                    ),
                    PageInfo(
                        TourType.OnBoarding,
                        context.resources.getString(R.string.apptour_title_3),
                        context.resources.getString(R.string.apptour_subtitle_3),
                        120..230
                    ),
                    PageInfo(
                        TourType.OnBoarding,
                        context.resources.getString(R.string.apptour_title_4),
                        context.resources.getString(R.string.apptour_subtitle_4),
                        230..364
                    )
                )
            )
        }

        // Unlike the general group, each remaining group also needs its own feature to be enabled.
        if ((!sharedPref.getBoolean("HomeOnBoarding", false) && FeatureFlags.isEnabled(
                "FEATURE_HOMESCREEN"
            ))
            || FeatureFlags.isEnabled(
                "FEATURE_ALWAYS_SHOW_APPTOUR"
            )
        ) {
            list.addAll(
                arrayListOf(
                    PageInfo(
                        TourType.HomeOnBoarding,
                        SACApplication.getAppContext().resources.getString(R.string.home_onboarding_title),
                        SACApplication.getAppContext().resources.getString(R.string.home_onboarding_subtitle),
                        140..290
                    ),
                    PageInfo(
                        TourType.HomeOnBoarding,
                        SACApplication.getAppContext().resources.getString(R.string.home_onboarding_title_2),
                        SACApplication.getAppContext().resources.getString(R.string.home_onboarding_subtitle_2),
                        290..419
                    )
                )
            )
        }

        if ((!sharedPref.getBoolean("AnnotationsOnBoarding", false) && FeatureFlags.isEnabledWithToggle(
                "Annotation", "ANDROID_MOBILE_ANNOTATION"
            ))
            || FeatureFlags.isEnabled("FEATURE_ALWAYS_SHOW_APPTOUR")
        ) {
            list.addAll(
                arrayListOf(
                    PageInfo(
                        TourType.AnnotationsOnBoarding,
                        SACApplication.getAppContext().resources.getString(R.string.annotations_onboarding_title),
                        SACApplication.getAppContext().resources.getString(R.string.annotations_onboarding_subtitle),
                        0..550
                    )
                )
            )
        }

        if ((!sharedPref.getBoolean(
                "CatalogOnBoarding", false
            ) && FeatureFlags.isEnabled("Catalog"))
            || FeatureFlags.isEnabled(
                "FEATURE_ALWAYS_SHOW_APPTOUR"
            )
        ) {
            list.addAll(
                arrayListOf(
                    PageInfo(
                        TourType.CatalogOnBoarding,
                        SACApplication.getAppContext().resources.getString(R.string.catalog_onboarding_title),
                        SACApplication.getAppContext().resources.getString(R.string.catalog_onboarding_subtitle),
                        0..150
                    )
                )
            )
        }

        // An already seen tour still starts with the first onboarding page when newer pages follow
        if (sharedPref.getBoolean(
                "OnBoarding",
                false
            ) && list.size > 0 && !FeatureFlags.isEnabled("FEATURE_ALWAYS_SHOW_APPTOUR")
        ) {
            // Example: OnBoarding is seen and only FEATURE_HOMESCREEN is newly on. The list holds
            // the two home pages, then this step puts the first general page in front, giving
            // three pages. It is skipped under always-show, where the full general group is
            // already present.
            list.add(
                0, PageInfo(
                    TourType.OnBoarding,
                    context.resources.getString(R.string.apptour_title_2),
                    context.resources.getString(R.string.apptour_subtitle_2),
                    0..100
                )
            )
        }

        return list
    }

    /**
     * OnBoarding is always written, but each other key is written only while its feature is
     * enabled, mirroring the conditions in getPages.
     */
    fun markTourSeen() {
        context.getSharedPreferences("AppTour", Context.MODE_PRIVATE).edit().apply {
            putBoolean("OnBoarding", true)
            if (FeatureFlags.isEnabled("FEATURE_HOMESCREEN")) {
                putBoolean("HomeOnBoarding", true)
            }
            if (FeatureFlags.isEnabledWithToggle("Annotation", "ANDROID_MOBILE_ANNOTATION")) {
                putBoolean("AnnotationsOnBoarding", true)
            }
            if (FeatureFlags.isEnabled("Catalog")) {
                putBoolean("CatalogOnBoarding", true)
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later getPages call already sees these values.
            apply()
        }
    }

}
