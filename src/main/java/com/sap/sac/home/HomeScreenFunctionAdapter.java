/*
 * Lets one class act as five different single-argument callbacks on a HomeScreen. The selector,
 * fixed at construction, picks which static HomeScreen method receives the argument, and the
 * argument is first cast to that method's parameter type. The callback's result is returned
 * unchanged.
 */
package com.sap.sac.home;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

// Forwards the argument to the HomeScreen callback picked by the selector.
public final class HomeScreenFunctionAdapter implements androidx.arch.core.util.Function {
    public final int selector;
    public final HomeScreen screen;

    public HomeScreenFunctionAdapter(HomeScreen homeScreen, int selector) {
        this.selector = selector;
        this.screen = homeScreen;
    }

    @Override
    public final Object apply(Object object) {
        int selector = this.selector;
        HomeScreen homeScreen = this.screen;
        // Selector 0 has an empty case and leaves the switch to reach onPageStateChanged.
        // Selectors 1, 2 and 3 each use their own case, and any other value, such as 4, goes to
        // openStory. An argument of the wrong type throws ClassCastException at its cast.
        switch (selector) {
            default: 
                return HomeScreen.openStory(homeScreen, (ResourceListItem)object);
            case 3: 
                return HomeScreen.onRefreshingChanged(homeScreen, (Boolean)object);
            case 2: 
                return HomeScreen.refreshRecentsItem(homeScreen, (Integer)object);
            case 1: 
                return HomeScreen.updateFeaturedList(homeScreen, (List)object);
            case 0:
        }
        return HomeScreen.onPageStateChanged(homeScreen, (HomeViewModel.HomePageState)object);
    }
}
