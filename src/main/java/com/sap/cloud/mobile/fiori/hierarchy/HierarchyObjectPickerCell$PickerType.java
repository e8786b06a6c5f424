package com.sap.cloud.mobile.fiori.hierarchy;

/**
 * Picking type of selection.
 *
 * @see #SINGLE_SELECT
 * @see #MULTI_SELECT
 * @see #NONE
 *
 */
public enum HierarchyObjectPickerCell$PickerType {

    /**
     * Used for single select list which will apply radio button as selection
     * indicator.
     */
    SINGLE_SELECT,
    /**
     * Used for multi select list which will apply checkbox as selection
     * indicator.
     */
    MULTI_SELECT,
    /**
     * Used to disable selection indicator, not interaction is allowed.
     */
    NONE
}
