package com.sap.cloud.mobile.fiori.hierarchy;

/**
 * Layout types that indicate what device is used. This type will effect the
 * cell hierarchy expanding behavior as well as other functionality.
 *
 * @see #PHONE
 * @see #TABLET
 * @see #UNSPECIFIED
 *
 */
public enum HierarchyView$LayoutType {

    /**
     * Phone type view.
     */
    PHONE,
    /**
     * Tablet type view.
     */
    TABLET,
    /**
     * Unspecified type view.
     */
    UNSPECIFIED
}
