package com.sap.cloud.mobile.fiori.timeline.views;

/**
 * The type of timestamp of the timeline cell.
 *
 * @see #DATE
 * @see #TIME
 * @see #DAY_DATE
 * @see #DUPLICATE
 * @see #TODAY
 *
 */
public enum TimelineCellView$TimelineCellTimestampType {
    /**
     * Only display the date part of the timestamp of timeline cell.
     */
    DATE,

    /**
     * Only display the time part of the timestamp of timeline cell.
     */
    TIME,

    /**
     * Only display the day part of the timestamp
     * of timeline cell.
     */
    DAY_DATE,

    /**
     * Display duplicated labels which do not have timestamp, such as uncommited
     * edit, offline edit, due date.
     */
    DUPLICATE,

    /**
     * Display today for timeline displays now status.
     */
    TODAY
}
