/*
 * Rebuilds one derived state of a HomeViewModel each time it is applied and stores the result back
 * on the same view model. It returns the Kotlin Unit singleton.
 */
package com.sap.sac.home;

// Recomputes the view model state picked by the selector whenever the state changes.
public final class HomeViewModelStateHandler implements androidx.arch.core.util.Function {
    public final int selector;
    public final HomeViewModel viewModel;

    public HomeViewModelStateHandler(HomeViewModel homeViewModel, int selector) {
        this.selector = selector;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object apply(Object object) {
        int selector = this.selector;
        // The cast throws ClassCastException if the value passed in is not a HomeViewModel.State.
        HomeViewModel.State state = (HomeViewModel.State)object;
        // Selector 0 refreshes homePageState and any other selector refreshes sectionsState. The
        // build method runs before setValue, so the stored value reflects the view model's data at
        // the moment of the call.
        switch (selector) {
            default: {
                HomeViewModel homeViewModel = this.viewModel;
                homeViewModel.sectionsState.setValue(homeViewModel.buildSectionsState());
                break;
            }
            case 0: {
                HomeViewModel homeViewModel = this.viewModel;
                homeViewModel.homePageState.setValue(homeViewModel.buildHomePageState());
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
