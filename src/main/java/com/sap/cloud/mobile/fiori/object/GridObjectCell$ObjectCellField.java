package com.sap.cloud.mobile.fiori.object;

/**
 * A set of possible values to define the content and data type of the
 * fields of a grid object cell.
 *
 * @see #NONE
 * @see #HEADLINE
 * @see #SUB_HEADLINE
 * @see #FOOTNOTE
 * @see #DETAIL_IMAGE
 * @see #STATUS
 * @see #SUB_STATUS
 * @see #SECONDARY_ACTION
 * @see #FIRST_ICON
 * @see #SECOND_ICON
 * @see #THIRD_ICON
 *
 */
public enum GridObjectCell$ObjectCellField {
    /**
     * view is invisible
     */
    NONE,
    /**
     * Headline text view
     */
    HEADLINE,
    /**
     * Subheadline text view
     */
    SUB_HEADLINE,
    /**
     * Footnote text view
     */
    FOOTNOTE,
    /**
     * Detail image view
     */
    DETAIL_IMAGE,
    /**
     * Status text view
     */
    STATUS,
    /**
     * Substatus text view
     */
    SUB_STATUS,
    /**
     * Secondary action view on the bottom right of the objectCell
     */
    SECONDARY_ACTION,
    /**
     * First icon view in the second column of the objectCell, supporting svg
     * only
     */
    FIRST_ICON,
    /**
     * Second icon view in the second column of the objectCell, supporting svg
     * only
     */
    SECOND_ICON,
    /**
     * Third icon view in the second column of the objectCell, supporting svg
     * only
     */
    THIRD_ICON
}
