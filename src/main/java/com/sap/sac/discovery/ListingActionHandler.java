/*
 * Routes one of three ListingFragment static callbacks through a single Function. The type code
 * fixed at construction picks the callback, and the argument is cast to that callback's parameter
 * type.
 */
package com.sap.sac.discovery;

import androidx.arch.core.util.Function;

public final class ListingActionHandler implements Function {

    public final ListingFragment fragment;
    public final int type;

    public ListingActionHandler(ListingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object itemObject) {
        switch (this.type) {
            case 0:
                return ListingFragment.onSearchVisibilityChanged(fragment, (Boolean) itemObject);
            case 1:
                return ListingFragment.onInfoRequested(fragment, (ResourceListItem) itemObject);
            // Any type other than 0 or 1 lands here, so the argument must then be a Boolean.
            default:
                return ListingFragment.handleLoadingDone(fragment, (Boolean) itemObject);
        }
    }
}
