/*
 * Dagger factory that builds a new CatalogViewModel on each get() from the application and two
 * injected providers.
 */
package com.sap.sac.catalog;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.catalog.utils.CatalogUtils;
import com.sap.sac.discovery.ContentLibRequests;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogViewModelFactory implements Factory {
    public final Provider<ContentLibRequests> discoveryProvider;
    public final Provider storeProvider;
    public final CatalogServiceFactory serviceModule;

    public CatalogViewModelFactory(CatalogServiceFactory serviceModule, final Provider storeProvider,
                                   final Provider<ContentLibRequests> discoveryProvider) {
        this.serviceModule = serviceModule;
        this.storeProvider = storeProvider;
        this.discoveryProvider = discoveryProvider;
    }

    @Override
    public Object get() {
        // The provider field is read directly instead of through get(), so the
        // CatalogServiceFactory passed in must have been built around the Application itself.
        // storeProvider must yield a CatalogUtils.
        return new CatalogViewModel((Application)serviceModule.provider, (CatalogUtils) storeProvider.get(), discoveryProvider.get());
    }
}
