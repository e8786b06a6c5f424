package com.sap.cloud.mobile.fiori.formcell;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

/**
 * View Model holding a cache for form cells.
 */
public class FormCellCacheViewModel extends ViewModel {
    // Clear the cache when the view model is cleared.
    @Override
    public final void onCleared() {
        cache.clear();
    }

    /**
     * Raw map with no key or value types; callers must cast what they read.
     */
    public final HashMap cache = new HashMap();
}
