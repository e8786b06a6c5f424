/*
 * Routes one of three ListingFragment static callbacks through a single Function, chosen by the
 * constructor's type code. Each case casts the argument to the type its callback takes.
 */
package com.sap.sac.discovery;

import androidx.arch.core.util.Function;

public final class ListingEventHandler implements Function {

    public final ListingFragment fragment;
    public final int type;

    public ListingEventHandler(ListingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object itemObject) {
        switch (this.type) {
            case 0:
                return ListingFragment.onReloadRequested(fragment, (Boolean) itemObject);
            case 1:
                return ListingFragment.onItemChanged(fragment, (Integer) itemObject);
            // Any type other than 0 or 1 lands here and expects a ResourceListItem.
            default:
                return ListingFragment.onStoryOpened(fragment, (ResourceListItem) itemObject);
        }
    }

}
