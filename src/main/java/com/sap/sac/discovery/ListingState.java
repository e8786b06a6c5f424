package com.sap.sac.discovery;

import androidx.lifecycle.MutableLiveData;

/**
 * Process-wide filter state; the Boolean holders signal listeners when the filter or the default
 * filter changes.
 */
public final class ListingState {
    public static FilterModel filterModel = new FilterModel();
    public static final MutableLiveData<Boolean> filterChanged = new MutableLiveData<>();

    public static DefaultFilterModel defaultFilterModel = new DefaultFilterModel();
    public static final MutableLiveData<Boolean> defaultFilterChanged = new MutableLiveData<>();

    /** The module whose files are listed, for the listing title; null for none. */
    public static TrackingModuleType currentModule;
}
