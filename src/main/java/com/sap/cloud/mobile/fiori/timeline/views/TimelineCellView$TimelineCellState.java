package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * The state of the timeline cell.
 *
 * @see #START
 * @see #PAST
 * @see #PAST_UPCOMING
 * @see #TODAY
 * @see #DONE
 * @see #UPCOMING
 * @see #END
 * @see #MONTH
 * @see #NOT_SPECIFIED
 *
 */
public enum TimelineCellView$TimelineCellState {
    /**
     * Render timeline cell as the first cell in timeline. This will slightly
     * hide the upper value line of this cell.
     */
    START,

    /**
     * Render timeline cell as a general past cell.
     */
    PAST,

    /**
     * This timeline cell is in last past section of time, state will be changed
     * to PAST or UPCOMING when adding a new custom today cell.
     */
    PAST_UPCOMING,

    /**
     * Render timeline cell as today cell, used for custom today cell view.
     */
    TODAY,

    /**
     * Render timeline cell as a general past done status cell.
     */
    DONE,

    /**
     * Render timeline cell as a general up coming status cell.
     */
    UPCOMING,

    /**
     * Render timeline's tail cell as ending state cell.
     */
    END,

    /**
     * Render timeline's cell as the monthly timestamp divider cell. But this
     * type of cell is optional.
     */
    MONTH,

    /**
     * Render timeline cell that does not have a state to display, such as
     * monthly cell.
     */
    NOT_SPECIFIED
}
