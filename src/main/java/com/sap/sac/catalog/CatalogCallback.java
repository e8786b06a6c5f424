/*
 * Adapts three CatalogFragment handlers to one Function type, so one class serves as several
 * callbacks chosen by id.
 */
package com.sap.sac.catalog;

import androidx.arch.core.util.Function;

import java.util.List;

public final class CatalogCallback implements Function {
    // Selects which CatalogFragment handler receives the value
    public final int id;
    public final CatalogFragment fragment;

    public CatalogCallback(final CatalogFragment catalogFragment, final int id) {
        this.id = id;
        this.fragment = catalogFragment;
    }

    @Override
    public final Object apply(final Object o) {
        // Id 0 passes a list to onCatalogListLoaded and id 1 one item to onCatalogItemChanged. Any
        // other id, say 2, opens that item's details, so the argument must match the type its case
        // casts to.
        switch (this.id) {
            default: {
                return CatalogFragment.openCatalogDetails(this.fragment, (CatalogListItem)o);
            }
            case 1: {
                return CatalogFragment.onCatalogItemChanged(fragment, (CatalogListItem)o);
            }
            case 0: {
                return CatalogFragment.onCatalogListLoaded(this.fragment, (List<CatalogListItem>) o);
            }
        }
    }
}
