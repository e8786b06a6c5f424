package com.sap.sac.discovery;

/**
 * Process-wide filter state; the Boolean holders signal listeners when the filter or the default
 * filter changes.
 */
public final class ListingState {
    public static FilterModel filterModel = new FilterModel(0);
    public static final androidx.lifecycle.z_2<Boolean> filterChanged = new androidx.lifecycle.z_2<>();

    public static DefaultFilterModel defaultFilterModel = new DefaultFilterModel(0);
    public static final androidx.lifecycle.z_2<Boolean> defaultFilterChanged = new androidx.lifecycle.z_2<>();
}
