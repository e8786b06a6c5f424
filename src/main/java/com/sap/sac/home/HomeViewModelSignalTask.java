/*
 * Keeps a view model and an int. Each call to get writes that int into the view model's
 * changedPosition and returns the Kotlin Unit singleton.
 */
package com.sap.sac.home;

public final class HomeViewModelSignalTask
implements androidx.core.util.Supplier {
    public final HomeViewModel viewModel;
    public final int value;

    public HomeViewModelSignalTask(HomeViewModel homeViewModel, int value) {
        this.viewModel = homeViewModel;
        this.value = value;
    }

    @Override
    public final Object get() {
        HomeViewModel homeViewModel = this.viewModel;
        int value = this.value;
        homeViewModel.changedPosition.setValue(value);
        return kotlin.Unit.INSTANCE;
    }
}
