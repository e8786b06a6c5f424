/*
 * Dagger factory that builds a new ConnectionUrlViewModel on each get() by gathering six
 * dependencies in turn. The application comes straight from the CatalogServiceFactory's provider
 * field, the CalteNexManager from a ComponentProvider and the DefaultFileManager from a
 * DefaultsFactory. The connection manager, JalmeMex and story holder come from untyped providers
 * and are cast.
 */
package com.sap.sac.connection.ui;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.defaults.DefaultFileManager;
import com.sap.sac.defaults.DefaultsFactory;
import com.sap.sac.defaults.SelectedStoryHolder;

import com.sap.sac.caltenex.CalteNexManager;

import app.mode.ComponentProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.jalmemex.JalmeMex;

public final class ConnectionUrlViewModelFactory implements Factory {

    public final Provider connectionManagerProvider;
    public final CatalogServiceFactory serviceModule;
    public final ComponentProvider componentProvider;
    public final DefaultsFactory defaultsFactory;
    public final Provider jalmeMexProvider;
    public final Provider storyHolderProvider;

    public ConnectionUrlViewModelFactory(CatalogServiceFactory serviceModule, Provider connectionManagerProvider,
                                         ComponentProvider componentProvider, DefaultsFactory defaultsFactory,
                                         final Provider jalmeMexProvider,
                                         final Provider storyHolderProvider) {
        this.serviceModule = serviceModule;
        this.connectionManagerProvider = connectionManagerProvider;
        this.componentProvider = componentProvider;
        this.defaultsFactory = defaultsFactory;
        this.jalmeMexProvider = jalmeMexProvider;
        this.storyHolderProvider = storyHolderProvider;
    }

    @Override
    public Object get() {
        // Read as a field rather than through get(), so serviceModule must have been built around
        // the Application.
        Application application = (Application) serviceModule.provider;
        final ConnectionManager connectionManager = (ConnectionManager) connectionManagerProvider.get();
        // These casts throw ClassCastException unless the components supply exactly these types.
        // All dependencies are fetched before the view model is constructed, so a failing one
        // stops construction before it starts.
        CalteNexManager calteNexManager = (CalteNexManager) componentProvider.get();
        DefaultFileManager defaultFileManager = (DefaultFileManager) defaultsFactory.get();
        // Argument order follows the constructor: application, connection manager,
        // CalteNexManager, default file manager, JalmeMex, then story holder.
        ConnectionUrlViewModel connectionUrlViewModel = new
                ConnectionUrlViewModel(application, connectionManager, calteNexManager, defaultFileManager, (JalmeMex) this.jalmeMexProvider.get(),
                        (SelectedStoryHolder) this.storyHolderProvider.get());
        return connectionUrlViewModel;
    }
}
