/*
 * Holds one tour page's type, texts and animation frame range.
 */
package com.sap.sac.apptour

data class PageInfo(
    val tourType: TourType,
    val title: String,
    val subtitle: String,
    val animationRange: IntProgression
)
