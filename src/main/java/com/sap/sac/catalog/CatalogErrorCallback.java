/*
 * Routes a value from an observed source to one of three CatalogFragment handlers, picked by the
 * id given at construction.
 */
package com.sap.sac.catalog;

import androidx.arch.core.util.Function;

import com.sap.sac.error.ApplicationError;

public final class CatalogErrorCallback implements Function {
    // Selects which CatalogFragment handler receives the value
    public final int id;
    public final CatalogFragment fragment;

    public CatalogErrorCallback(final CatalogFragment catalogFragment, final int id) {
        this.id = id;
        this.fragment = catalogFragment;
    }

    @Override
    public final Object apply(final Object o) {
        // Id 0 expects a Boolean refresh state, id 1 an updated catalog item, and every other id
        // an ApplicationError. A value of another type fails the cast with a ClassCastException.
        switch (this.id) {
            default: {
                return CatalogFragment.onErrorChanged(this.fragment, (ApplicationError)o);
            }
            case 1: {
                return CatalogFragment.onCatalogItemUpdated(fragment, (CatalogListItem)o);
            }
            case 0: {
                return CatalogFragment.onRefreshStateChanged(fragment, (Boolean)o);
            }
        }
    }
}
