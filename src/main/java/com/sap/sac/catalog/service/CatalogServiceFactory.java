package com.sap.sac.catalog.service;

import android.app.Application;

import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.usagetracking.UsageTrackingCommonData;

import app.di.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.a_2;
import dagger.internal.d_2;
import dagger.internal.e_2;

import di.Provider;

import storage.KeyValueStore;

/**
 * The id decides what provider is and how get() casts it: 0 a ContentLibRequests provider, 1 an
 * e_2 store, 2 the Application.
 */
public final class CatalogServiceFactory implements Factory {
    public final Object provider;

    // Selects which object get() creates or returns
    public final int id;

    public CatalogServiceFactory(int id, Object obj) {
        this.id = id;
        this.provider = obj;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return new CatalogLibManager(((Provider<ContentLibRequests>)provider).get());
            case 1:
                return new UsageTrackingCommonData((KeyValueStore) ((e_2) provider).get());
            case 2:
                // Returns the wrapped object as is, with no new instance created.
                return (Application) provider ;
            default :
                // Every id above 2 needs provider to be an a_2.
                return new ViewModelFactory(((a_2) (d_2) provider).a);

        }

    }
}
