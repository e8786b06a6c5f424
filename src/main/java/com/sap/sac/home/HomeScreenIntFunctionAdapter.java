/*
 * Lets one class serve as three HomeScreen callbacks. The selector given at construction decides
 * which static HomeScreen method gets the argument, cast to an Integer position or to a
 * ResourceListItem.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

// Forwards the argument to the HomeScreen callback picked by the selector.
public final class HomeScreenIntFunctionAdapter implements androidx.arch.core.util.Function {
    public final int selector;
    public final HomeScreen screen;

    public HomeScreenIntFunctionAdapter(HomeScreen homeScreen, int selector) {
        this.selector = selector;
        this.screen = homeScreen;
    }

    @Override
    public final Object apply(Object object) {
        int selector = this.selector;
        HomeScreen homeScreen = this.screen;
        // Selector 0 falls out of the switch and refreshes the favorite item, and selector 1
        // refreshes the featured item. Every other selector passes a ResourceListItem to
        // updateSectionsAfterChange.
        switch (selector) {
            default: {
                return HomeScreen.updateSectionsAfterChange(homeScreen, (ResourceListItem)object);
            }
            case 1: {
                return HomeScreen.refreshFeaturedItem(homeScreen, (Integer)object);
            }
            case 0: 
        }
        return HomeScreen.refreshFavoriteItem(homeScreen, (Integer)object);
    }
}
