package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * Enum indicate what time state this time line cell is in.
 *
 * @see #PAST
 * @see #TODAY_NO_EVENT
 * @see #TODAY_EVENT
 * @see #FUTURE
 *
 */
public enum TimelineCellView$TimelineTimeState {
    /**
     * Time Line cell view is in time before today
     */
    PAST,
    /**
     * Time Line cell view is in today but with no fake today cells to display
     */
    TODAY_NO_EVENT,
    /**
     * Time Line cell view is in today but and fake today cells should be
     * display
     */
    TODAY_EVENT,
    /**
     * Time Line cell view is in time after today
     */
    FUTURE
}
