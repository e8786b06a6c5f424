/*
 * Dagger factory class that builds either a ConnectionViewModel or a HomeViewModel, with the
 * choice fixed by which constructor created it. Both constructors take five arguments and store
 * four providers in the same fields, so each field means something different per id. get() reads
 * the fields according to that id.
 */
package com.sap.sac.connection.ui;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.defaults.SelectedStoryHolder;
import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.home.HomeViewModel;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

import com.sap.sac.caltenex.CalteNexManager;

import app.mode.ComponentProvider;

import app.usage.UsageTrackingStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.jalmemex.JalmeMex;

public final class HomeViewModelFactory implements Factory {
    public final Provider primaryProvider;
    public final Provider extraProvider;
    public final Provider secondaryProvider;
    public final Provider tertiaryProvider;
    public final CatalogServiceFactory serviceModule;

    // 0 creates a ConnectionViewModel, 1 a HomeViewModel
    public final int id;

    /**
     * Java picks this overload when the third argument is statically a ComponentProvider, the more
     * specific parameter type. extraProvider must then stay a ComponentProvider, because id 0
     * casts it back.
     */
    public HomeViewModelFactory(CatalogServiceFactory serviceModule, Provider connectionManagerProvider, ComponentProvider newCalteNexManagerProvider, Provider jalmeMexProvider, Provider storyHolderProvider) {
        this.id = 0;
        this.serviceModule = serviceModule;
        this.primaryProvider = connectionManagerProvider;
        this.extraProvider = newCalteNexManagerProvider;
        this.secondaryProvider = jalmeMexProvider;
        this.tertiaryProvider = storyHolderProvider;
    }

    /**
     * Java picks this overload when the third argument is typed only as Provider. Here
     * primaryProvider holds the content requests and extraProvider the usage tracking store.
     */
    public HomeViewModelFactory(CatalogServiceFactory serviceModule, Provider contentRequestsProvider, Provider selectedStoryHolderProvider,
                                Provider homeManagerProvider, Provider storeProvider) {
        this.id = 1;
        this.serviceModule = serviceModule;
        this.primaryProvider = contentRequestsProvider;
        this.secondaryProvider = selectedStoryHolderProvider;
        this.tertiaryProvider = homeManagerProvider;
        this.extraProvider = storeProvider;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                // Id 0 takes the application from the provider field, then the ConnectionManager
                // and the CalteNexManager from the ComponentProvider. JalmeMex and the story
                // holder are fetched inside the constructor call.
                Application application = (Application) serviceModule.provider;
                ConnectionManager connectionManager = (ConnectionManager) primaryProvider.get();
                CalteNexManager calteNexManager = (CalteNexManager) ((ComponentProvider) extraProvider).get();
                return new ConnectionViewModel(application, connectionManager, calteNexManager, (JalmeMex) secondaryProvider.get(), (SelectedStoryHolder) tertiaryProvider.get());

            default:
                Application application2 = (Application) serviceModule.provider;
                ContentLibRequests contentRequests = (ContentLibRequests) primaryProvider.get();
                SelectedStoryHolder selectedStoryHolder = (SelectedStoryHolder) secondaryProvider.get();
                HomeViewModel homeViewModel = new HomeViewModel(application2, contentRequests, selectedStoryHolder);
                // These two dependencies are assigned only after the constructor returns, not
                // passed into it.
                homeViewModel.usageTrackingManager = (UsageTrackingManager) tertiaryProvider.get();
                homeViewModel.usageTrackingOptions = (UsageTrackingStore) extraProvider.get();
                return homeViewModel;
        }


    }
}
