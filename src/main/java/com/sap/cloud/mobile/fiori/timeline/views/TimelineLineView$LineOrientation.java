package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * The type of the line orientation.
 *
 * @see #HORIZONTAL
 * @see #VERTICAL
 *
 */
public enum TimelineLineView$LineOrientation {
    /**
     * Declaration order sets ordinal(), so inserting or reordering entries shifts it.
     */
    HORIZONTAL,
    VERTICAL
}
