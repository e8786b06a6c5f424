package com.sap.cloud.mobile.fiori.object;

/**
 * Layout types that indicate the layout type for {@link CollectionView}.
 *
 * @see #LINEAR
 * @see #GRID
 *
 */
public enum CollectionView$LayoutType {

    /**
     * Linear list type
     */
    LINEAR,
    /**
     * Grid list type
     */
    GRID,
    /**
     * Linear list type which is not scrollable
     */
    LINEAR_NON_SCROLLABLE
}
