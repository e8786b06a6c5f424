/*
 * Dagger factory that assembles a new CatalogDetailsViewModel on each get() from the application,
 * a catalog library manager, catalog utilities, content requests and a LocalBroadcastManager. Two
 * CatalogServiceFactory instances play different roles: one only holds the Application, and the
 * other builds the manager.
 */
package com.sap.sac.catalog.details;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogLibManager;
import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.catalog.utils.CatalogUtils;
import com.sap.sac.discovery.ContentLibRequests;

import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class CatalogDetailsViewModelFactory implements Factory {
    public final Provider<ContentLibRequests> contentRequestsProvider;
    public final Provider catalogUtilsProvider;
    /**
     * Its provider field is read directly and cast to Application, so this instance must wrap the
     * Application.
     */
    public final CatalogServiceFactory serviceModule;
    /**
     * Called through get() and cast to CatalogLibManager, so this instance must use id 0. That
     * case creates a new CatalogLibManager from its ContentLibRequests provider on every call.
     */
    public final CatalogServiceFactory catalogLibFactory;

    public final Provider<LocalBroadcastManager> localBroadcastProvider;

    public CatalogDetailsViewModelFactory(CatalogServiceFactory serviceModule, CatalogServiceFactory catalogLibFactory, final Provider catalogUtilsProvider,
                                          final Provider<ContentLibRequests> contentRequestsProvider,
                                          Provider<LocalBroadcastManager> localBroadcastProvider) {
        this.serviceModule = serviceModule;
        this.catalogLibFactory = catalogLibFactory;
        this.catalogUtilsProvider = catalogUtilsProvider;
        this.contentRequestsProvider = contentRequestsProvider;
        this.localBroadcastProvider = localBroadcastProvider;
    }

    @Override
    public Object get() {
        return new CatalogDetailsViewModel((Application)serviceModule.provider, (CatalogLibManager) catalogLibFactory.get(),
                (CatalogUtils) catalogUtilsProvider.get(),
                contentRequestsProvider.get(), localBroadcastProvider.get());
    }
}
