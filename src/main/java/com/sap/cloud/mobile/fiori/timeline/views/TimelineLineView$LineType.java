package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * The state of the timeline line.
 *
 * @see #START_AND_END
 * @see #END_ONLY
 * @see #START_ONLY
 * @see #NO_LINE
 *
 */
public enum TimelineLineView$LineType {
    /**
     * Draw line at both start and end side
     */
    START_AND_END,
    /**
     * Only draw line at end side
     */
    END_ONLY,
    /**
     * Only draw line at start side
     */
    START_ONLY,
    /**
     * Does not draw line at any side
     */
    NO_LINE
}
