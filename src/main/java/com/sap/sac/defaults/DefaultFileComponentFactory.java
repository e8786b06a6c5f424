/*
 * One factory class serves three bindings, selected by caseIndex: 0 builds DefaultFileViewModel, 1
 * builds DiscoveryViewModel, and any other value builds UsageTrackingManager. Each get() takes
 * values from the three providers, casts them to the parameter types of the chosen constructor,
 * and adds module.provider cast to Application. A provider wired to the wrong case fails with
 * ClassCastException when get() runs, not when the factory is built.
 */
package com.sap.sac.defaults;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.discovery.DiscoveryViewModel;
import com.sap.sac.discovery.ListingUtils;
import com.sap.sac.session.SACSessionManager;
import com.sap.sac.usagetracking.UsageTrackingActionData;
import com.sap.sac.usagetracking.UsageTrackingCommonData;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dagger.internal.Factory;
import dagger.internal.Provider;
import storage.KeyValueStore;
import app.usagetracking.UsageTrackingOfflineRequestStore;

public final class DefaultFileComponentFactory implements Factory {

    public final CatalogServiceFactory module;

    public final Provider firstProvider;

    public final Provider secondProvider;

    public final Provider thirdProvider;

    /**
     * Only 0 and 1 are matched; every other value falls through to the usage-tracking branch.
     */
    public final int caseIndex;


    /**
     * The four-argument constructor puts module third instead of first; both constructors fill the
     * same fields.
     */
    public DefaultFileComponentFactory(CatalogServiceFactory module, Provider firstProvider, Provider secondProvider, Provider thirdProvider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Fixes the case to 2 and requires thirdProvider to be a Provider, because the default branch
     * casts it.
     */
    public DefaultFileComponentFactory(Provider firstProvider, Provider secondProvider, CatalogServiceFactory module, Provider thirdProvider) {
        caseIndex = 2;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (caseIndex) {
            // Provider roles shift by case: in case 0 the first provider supplies content
            // requests, while in case 1 it supplies the session manager and requests move to the
            // second provider.
            case 0 : return new DefaultFileViewModel((Application) module.provider, (ContentLibRequests) this.firstProvider.get(), (KeyValueStore) this.secondProvider.get(), (ListingUtils) this.thirdProvider.get());
            case 1 : return new DiscoveryViewModel((Application) this.module.provider, (SACSessionManager) this.firstProvider.get(), (ContentLibRequests) this.secondProvider.get(), (LocalBroadcastManager) this.thirdProvider.get());
            default : return new UsageTrackingManager((UsageTrackingOfflineRequestStore) this.firstProvider.get(), (UsageTrackingCommonData) this.secondProvider.get(), (UsageTrackingActionData) ((Provider) this.thirdProvider).get(), (Application) module.provider);
        }
    }
}
