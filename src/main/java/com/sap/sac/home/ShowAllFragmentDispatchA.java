/*
 * Lets one class serve as four ShowAllFragment callbacks. The selector given at construction picks
 * the static ShowAllFragment method that receives the argument, after the argument is cast to that
 * method's parameter type. The method's result is returned.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

// Forwards the argument to the ShowAllFragment callback picked by the selector.
public final class ShowAllFragmentDispatchA implements androidx.arch.core.util.Function {
    public final int selector;
    public final ShowAllFragment fragment;

    public ShowAllFragmentDispatchA(ShowAllFragment showAllFragment, int selector) {
        this.selector = selector;
        this.fragment = showAllFragment;
    }

    @Override
    public final Object apply(Object object) {
        int selector = this.selector;
        ShowAllFragment showAllFragment = this.fragment;
        // Selector 0 leaves the switch and calls onResourceSelected. Selector 1 takes a Boolean
        // for onLoadingChanged and 2 takes an Integer for onItemChanged. Any other value sends a
        // ResourceListItem to onResourceInfoRequested.
        switch (selector) {
            default: {
                return ShowAllFragment.onResourceInfoRequested(showAllFragment, (ResourceListItem)object);
            }
            case 2: {
                return ShowAllFragment.onItemChanged(showAllFragment, (Integer)object);
            }
            case 1: {
                return ShowAllFragment.onLoadingChanged(showAllFragment, (Boolean)object);
            }
            case 0: 
        }
        return ShowAllFragment.onResourceSelected(showAllFragment, (ResourceListItem)object);
    }
}
