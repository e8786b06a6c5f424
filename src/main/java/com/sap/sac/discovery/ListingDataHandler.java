/*
 * Routes one of three ListingFragment static callbacks through a single Function, chosen by the
 * type code fixed at construction. The argument is cast to the parameter type of the chosen
 * callback.
 */
package com.sap.sac.discovery;

import java.util.List;

import androidx.arch.core.util.Function;

public final class ListingDataHandler implements Function {

    public final ListingFragment fragment;
    public final int type;

    public ListingDataHandler(ListingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object itemObject) {
        switch (this.type) {
            case 0:
                return ListingFragment.onResourceUpdated(fragment, (ResourceListItem) itemObject);
            case 1:
                return ListingFragment.onListingLoaded(fragment, (List) itemObject);
            // Any type other than 0 or 1 lands here and expects a ResourceListItem.
            default:
                return ListingFragment.onFileNavigate(fragment, (ResourceListItem) itemObject);
        }
    }

}
