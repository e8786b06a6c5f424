/*
 * Lists the tour kinds; each label names the animation asset that TourPagesAdapter loads.
 */
package com.sap.sac.apptour

enum class TourType(val label: String) {
    OnBoarding("OnboardingTour"),
    HomeOnBoarding("Android Content Discovery Onboarding"),
    AnnotationsOnBoarding("Android Annotations OnBoarding"),
    CatalogOnBoarding("Android Catalog OnBoarding")

}
