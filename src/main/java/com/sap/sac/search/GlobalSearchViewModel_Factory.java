/*
 * Dagger factory that builds a new GlobalSearchViewModel each time get() is called. The
 * constructor only stores the application holder and six providers, and nothing is resolved until
 * get(). get() then passes the application and four provider values to the view model's
 * constructor and sets two usage tracking fields directly.
 */
package com.sap.sac.search;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.discovery.ListingUtils;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.KeyValueStore;

import app.usage.UsageTrackingStore;

public final class GlobalSearchViewModel_Factory implements Factory {
    public final Provider<KeyValueStore> analyticsProvider;
    public final Provider<ContentLibRequests> connectionProvider;
    public final javax.inject.Provider sessionProvider;
    public final Provider<LocalBroadcastManager> repositoryProvider;
    public final CatalogServiceFactory serviceModule;
    public final Provider<UsageTrackingManager> usageTrackingProvider;
    public final Provider<UsageTrackingStore> userProvider;

    public GlobalSearchViewModel_Factory(CatalogServiceFactory catalogServiceFactory, Provider repositoryProvider, Provider analyticsProvider, Provider connectionProvider, javax.inject.Provider sessionProvider, Provider usageTrackingProvider, Provider userProvider) {
        this.serviceModule = catalogServiceFactory;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.connectionProvider = connectionProvider;
        this.sessionProvider = sessionProvider;
        this.usageTrackingProvider = usageTrackingProvider;
        this.userProvider = userProvider;
    }

    @Override
    public final Object get() {
        // The arguments follow the view model's constructor order. repositoryProvider yields the
        // LocalBroadcastManager, analyticsProvider the KeyValueStore and connectionProvider the
        // ContentLibRequests. sessionProvider is a raw provider, so its value is cast to
        // ListingUtils, and any other type throws ClassCastException.
        GlobalSearchViewModel globalSearchViewModel = new GlobalSearchViewModel((Application) this.serviceModule.application, this.repositoryProvider.get(), this.analyticsProvider.get(), this.connectionProvider.get(), (ListingUtils) this.sessionProvider.get());
        // These two fields are assigned after construction, so they are still unset while the view
        // model's constructor runs.
        globalSearchViewModel.usageTrackingManager = this.usageTrackingProvider.get();
        globalSearchViewModel.usageTrackingOptions = this.userProvider.get();
        return globalSearchViewModel;
    }
}
