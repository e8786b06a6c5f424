/*
 * Lets one class serve as three ShowAllFragment callbacks. The selector stored at construction
 * decides which static ShowAllFragment method receives the argument, cast to a List, an Integer or
 * a ResourceListItem.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

// Forwards the argument to the ShowAllFragment callback picked by the selector.
public final class ShowAllFragmentDispatchC
implements androidx.arch.core.util.Function {
    public final int selector;
    public final ShowAllFragment fragment;

    public ShowAllFragmentDispatchC(ShowAllFragment showAllFragment, int selector) {
        this.selector = selector;
        this.fragment = showAllFragment;
    }

    @Override
    public final Object apply(Object object) {
        int selector = this.selector;
        ShowAllFragment showAllFragment = this.fragment;
        // Selector 0 leaves the switch and hands a List to onFilteredListLoaded, and selector 1
        // passes an Integer to onItemRefreshed. Every other selector opens a ResourceListItem
        // through onResourceOpened.
        switch (selector) {
            default: {
                return ShowAllFragment.onResourceOpened(showAllFragment, (ResourceListItem)object);
            }
            case 1: {
                return ShowAllFragment.onItemRefreshed(showAllFragment, (Integer)object);
            }
            case 0: 
        }
        return ShowAllFragment.onFilteredListLoaded(showAllFragment, (List)object);
    }
}
