package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * The enum type of the order of the timeline cell.
 *
 * @see #FIRST
 * @see #MIDDLE
 * @see #LAST
 * @see #BEFORE_MONTH
 *
 */
public enum TimelineCellView$TimelineOrderType {
    /**
     * The TimelineItem is the first item in the timeline list.
     */
    FIRST,

    /**
     * The TimelineItem locates in the middle of the timeline list.
     */
    MIDDLE,

    /**
     * The TimelineItem is the last item in the timeline list.
     */
    LAST,

    /**
     * The TimelineItem belongs to a time section and is before the
     * corresponding month section in that dividing time section.
     */
    BEFORE_MONTH
}
