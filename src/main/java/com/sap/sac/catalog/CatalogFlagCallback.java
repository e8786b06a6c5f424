/*
 * Function that forwards a value to one of two CatalogFragment handlers chosen by id.
 */
package com.sap.sac.catalog;

import androidx.arch.core.util.Function;

public final class CatalogFlagCallback implements Function {
    // Selects which CatalogFragment handler receives the value
    public final int id;
    public final CatalogFragment fragment;

    public CatalogFlagCallback(final CatalogFragment catalogFragment, final int id) {
        this.id = id;
        this.fragment = catalogFragment;
    }

    @Override
    public final Object apply(final Object o) {
        // Only id 0 sends an Integer to onAdapterPositionChanged; any other id treats the value as
        // a Boolean and calls triggerSearch.
        switch (this.id) {
            default: {
                return CatalogFragment.triggerSearch(this.fragment, (Boolean)o);
            }
            case 0: {
                return CatalogFragment.onAdapterPositionChanged(fragment, (Integer)o);
            }
        }
    }
}
