package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * The type of the timeline cell.
 *
 * @see #DETAILED
 * @see #MARKER
 * @see #PREVIEW
 * @see #LOADING
 *
 */
public enum TimelineCellView$TimelineCellType {
    /**
     * Render cell as a detailed cell.
     */
    DETAILED,

    /**
     * Render cell as a marker cell without detailed cell.
     */
    MARKER,

    /**
     * Render cell as a preview cell.
     */
    PREVIEW,

    /**
     * Render cell as a loading cell.
     */
    LOADING
}
