package com.sap.sac.catalog.service;

import android.app.Application;

import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.usagetracking.UsageTrackingCommonData;

import app.di.ViewModelFactory;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import javax.inject.Provider;

import storage.KeyValueStore;

/**
 * The id decides what provider is and how get() casts it: 0 a ContentLibRequests provider, 1 an
 * e_2 store, 2 the Application.
 */
public final class CatalogServiceFactory implements Factory {
    public final Object provider;

    // The wrapped object under the names the other factories read it by (the Application for id 2)
    public final Object instance;
    public final Object app;
    public final Object application;

    // Selects which object get() creates or returns
    public final int id;

    public CatalogServiceFactory(int id, Object obj) {
        this.id = id;
        this.provider = obj;
        this.instance = obj;
        this.app = obj;
        this.application = obj;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return new CatalogLibManager(((Provider<ContentLibRequests>)provider).get());
            case 1:
                return new UsageTrackingCommonData((KeyValueStore) ((Provider) provider).get());
            case 2:
                // Returns the wrapped object as is, with no new instance created.
                return (Application) provider ;
            default :
                // Every id above 2 needs provider to be a MapProviderFactory.
                return new ViewModelFactory((Map) ((MapProviderFactory) provider).get());

        }

    }
}
