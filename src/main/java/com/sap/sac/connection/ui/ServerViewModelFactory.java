/*
 * Dagger factory that makes a new SwitchServerViewModel on each get() from the application, a
 * JalmeMex and a SelectedStoryHolder.
 */
package com.sap.sac.connection.ui;

import android.app.Application;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.defaults.SelectedStoryHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.jalmemex.JalmeMex;

public final class ServerViewModelFactory implements Factory {
    public final Provider<JalmeMex> jalmeMexProvider;
    public final Provider<SelectedStoryHolder> storyHolderProvider;
    public final CatalogServiceFactory serviceModule;

    public ServerViewModelFactory(CatalogServiceFactory serviceModule,
                                  final Provider<JalmeMex> jalmeMexProvider,
                                  final Provider<SelectedStoryHolder> storyHolderProvider) {
        this.serviceModule = serviceModule;
        this.jalmeMexProvider = jalmeMexProvider;
        this.storyHolderProvider = storyHolderProvider;
    }

    @Override
    public Object get() {
        // The application is read from the provider field of the CatalogServiceFactory, which must
        // wrap the Application. The typed providers need no casts, and the JalmeMex is fetched
        // before the story holder.
        return new SwitchServerViewModel((Application) serviceModule.provider,
                jalmeMexProvider.get(),
                storyHolderProvider.get());
    }
}
