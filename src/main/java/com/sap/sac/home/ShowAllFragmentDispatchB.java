/*
 * Lets one class act as four ShowAllFragment callbacks. A selector fixed at construction chooses
 * which static ShowAllFragment method gets the cast argument, and that method's result is
 * returned.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

// Forwards the argument to the ShowAllFragment callback picked by the selector.
public final class ShowAllFragmentDispatchB implements androidx.arch.core.util.Function {
    public final int selector;
    public final ShowAllFragment fragment;

    public ShowAllFragmentDispatchB(ShowAllFragment showAllFragment, int selector) {
        this.selector = selector;
        this.fragment = showAllFragment;
    }

    @Override
    public final Object apply(Object object) {
        int selector = this.selector;
        ShowAllFragment showAllFragment = this.fragment;
        // Selector 0 drops through to onItemInserted with an Integer. Selector 1 sends a
        // ResourceListItem to onResourceUpdated and 2 sends a List to onListLoaded. Any other
        // selector passes an Integer to onItemRemoved, and a mismatched type throws
        // ClassCastException.
        switch (selector) {
            default: {
                return ShowAllFragment.onItemRemoved(showAllFragment, (Integer)object);
            }
            case 2: {
                return ShowAllFragment.onListLoaded(showAllFragment, (List)object);
            }
            case 1: {
                return ShowAllFragment.onResourceUpdated(showAllFragment, (ResourceListItem)object);
            }
            case 0: 
        }
        return ShowAllFragment.onItemInserted(showAllFragment, (Integer)object);
    }
}
