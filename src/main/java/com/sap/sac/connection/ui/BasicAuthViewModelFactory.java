/*
 * Dagger factory class that builds one of two objects by id: a BasicAuthViewModel for id 0 and a
 * ManagedConfiguration for any other id. The three dependency fields are reused, so what each must
 * hold depends on the id.
 */
package com.sap.sac.connection.ui;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.defaults.DefaultFileManager;
import com.sap.sac.defaults.DefaultsFactory;
import com.sap.sac.defaults.SelectedStoryHolder;
import com.sap.sac.usagetracking.UsageTrackingCommonData;

import com.sap.sac.caltenex.CalteNexManager;

import app.mode.ComponentProvider;

import com.sap.sac.connectionmanager.ManagedConfiguration;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BasicAuthViewModelFactory implements Factory {
    /**
     * For id 0 this holds the CalteNexManager source and must be a ComponentProvider; otherwise it
     * must yield the UsageTrackingCommonData.
     */
    public final Provider usageProvider;
    /**
     * Yields the ConnectionManager for id 0 and the SelectedStoryHolder otherwise.
     */
    public final Provider connectionManagerProvider;
    /**
     * Must be a CatalogServiceFactory wrapping the Application for id 0, and a DefaultsFactory
     * yielding a DefaultFileManager otherwise.
     */
    public final Factory serviceModule;

    // Selects which object get() creates
    public final int id;


    public BasicAuthViewModelFactory(Factory serviceModule, Provider connectionManagerProvider, Provider newCalteNexManagerProvider, int id) {
        this.id = id;
        this.serviceModule = serviceModule;
        this.connectionManagerProvider = connectionManagerProvider;
        this.usageProvider = newCalteNexManagerProvider;
    }

    @Override
    public Object get() {
        // Each get() builds a new instance, and any cast that does not match the object supplied
        // throws ClassCastException.
        switch (id) {
            case 0:
                Application application = (Application) ((CatalogServiceFactory) serviceModule).provider;
                ConnectionManager connectionManager = (ConnectionManager) connectionManagerProvider.get();
                CalteNexManager calteNexManager = (CalteNexManager) ((ComponentProvider) usageProvider).get();
                return new BasicAuthViewModel(application, connectionManager, calteNexManager);

            default:
                return new ManagedConfiguration((DefaultFileManager)((DefaultsFactory)serviceModule).get(), (SelectedStoryHolder)connectionManagerProvider.get(), (UsageTrackingCommonData)usageProvider.get());

        }
    }
}
