/*
 * Lets one class act as three HomeScreen callbacks. It routes its argument, by a selector fixed at
 * construction, to a static HomeScreen method, and returns that method's result.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

// Forwards the argument to the HomeScreen callback picked by the selector.
public final class HomeScreenListFunctionAdapter implements androidx.arch.core.util.Function {
    public final int selector;
    public final HomeScreen screen;

    public HomeScreenListFunctionAdapter(HomeScreen homeScreen, int selector) {
        this.selector = selector;
        this.screen = homeScreen;
    }

    @Override
    public final Object apply(Object list) {
        int selector = this.selector;
        HomeScreen homeScreen = this.screen;
        // The argument is treated as a List only for selector 0, which drops through to
        // updateRecentsList. Selector 1 and every other value cast it to a ResourceListItem, and a
        // mismatched type throws ClassCastException.
        switch (selector) {
            default: {
                return HomeScreen.openDocument(homeScreen, (ResourceListItem)list);
            }
            case 1: {
                return HomeScreen.openInfoScreen(homeScreen, (ResourceListItem)list);
            }
            case 0: 
        }
        return HomeScreen.updateRecentsList(homeScreen, (List)list);
    }
}
