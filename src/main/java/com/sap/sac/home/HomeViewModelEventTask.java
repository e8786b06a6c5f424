/*
 * Defers writing a captured int into one of two position fields of a HomeViewModel until get is
 * called. get returns the Kotlin Unit singleton as the supplier result.
 */
package com.sap.sac.home;

// Publishes the stored position to the view model field picked by the selector.
public final class HomeViewModelEventTask implements androidx.core.util.Supplier {
    public final int selector;
    public final HomeViewModel viewModel;
    public final int value;

    public HomeViewModelEventTask(HomeViewModel homeViewModel, int value, int selector) {
        this.selector = selector;
        this.viewModel = homeViewModel;
        this.value = value;
    }

    @Override
    public final Object get() {
        int selector = this.selector;
        HomeViewModel homeViewModel = this.viewModel;
        // Selector 0 sets selectedPosition and any other selector sets refreshPosition. The value
        // and selector are fixed at construction, so repeated calls write the same value again.
        switch (selector) {
            default: {
                int value = this.value;
                homeViewModel.refreshPosition.setValue(value);
                break;
            }
            case 0: {
                int value = this.value;
                homeViewModel.selectedPosition.setValue(value);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
