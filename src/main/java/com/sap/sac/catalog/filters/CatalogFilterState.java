/*
 * Process-wide static state shared by the catalog filter code: the current model, a live flag,
 * facet selections and values, applied filters and filter options.
 */
package com.sap.sac.catalog.filters;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class CatalogFilterState {
    /**
     * The only non-final field, so the model can be replaced while the collections stay the same
     * objects for the life of the process.
     */
    public static CatalogFilterModel instance = new CatalogFilterModel();
    public static final MutableLiveData<Boolean> liveFlag = new MutableLiveData<>();
    public static final ArrayList<String> selectedFacets = new ArrayList<>();
    public static final ArrayList<String> pendingFacets = new ArrayList<>();
    public static final LinkedHashMap<String, String> facetValues = new LinkedHashMap<>();
    public static final ArrayList<CatalogResourceTypeFilter> appliedFilters = new ArrayList<>();
    public static final ArrayList filterOptions = new ArrayList<>();
}
