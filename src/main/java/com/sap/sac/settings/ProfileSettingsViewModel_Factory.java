/*
 * Dagger factory that creates a new ProfileSettingsViewModel each time get() is called. It stores
 * the application holder and eight other dependency sources as given, and resolves nothing until
 * get(). get() asks each source for a value, builds the view model from eight of them and then
 * sets the usage tracking manager as a field.
 */
package com.sap.sac.settings;

import android.app.Application;

import com.sap.sac.caltenex.CalteNexManager;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.defaults.DefaultFileManager;
import com.sap.sac.defaults.DefaultsFactory;
import com.sap.sac.defaults.SelectedStoryHolder;
import com.sap.sac.story.StoryWebViewManager;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;

import app.mode.ComponentProvider;

import dagger.internal.Factory;

import dagger.internal.Provider;

public final class ProfileSettingsViewModel_Factory implements Factory {
    public final Provider<ConnectionManager> connectionProvider;
    /**
     * Only its provider field is read, and it is cast to Application.
     */
    public final CatalogServiceFactory serviceModule;
    public final Provider<UsageTrackingManager> usageTrackingProvider;
    public final ComponentProvider preferencesProvider;
    public final DefaultsFactory defaultsProvider;
    public final DefaultsFactory fallbackDefaultsProvider;
    public final Provider<SelectedStoryHolder> themeProvider;
    public final Provider<StoryWebViewManager> storyProvider;
    public final Provider<ScpSettingsState> settingsRepoProvider;

    /**
     * The parameters are in a different order from the fields. The two DefaultsFactory arguments
     * come third and sixth. The usage tracking provider comes last because the view model's
     * constructor does not take it.
     */
    public ProfileSettingsViewModel_Factory(CatalogServiceFactory serviceModule, Provider connectionProvider, DefaultsFactory defaultsProvider, ComponentProvider preferencesProvider, Provider themeProvider, DefaultsFactory fallbackDefaultsProvider, Provider storyProvider, Provider settingsRepoProvider, Provider usageTrackingProvider) {
        this.serviceModule = serviceModule;
        this.connectionProvider = connectionProvider;
        this.defaultsProvider = defaultsProvider;
        this.preferencesProvider = preferencesProvider;
        this.themeProvider = themeProvider;
        this.fallbackDefaultsProvider = fallbackDefaultsProvider;
        this.storyProvider = storyProvider;
        this.settingsRepoProvider = settingsRepoProvider;
        this.usageTrackingProvider = usageTrackingProvider;
    }

    @Override
    public final Object get() {
        // The argument order must match the ProfileSettingsViewModel constructor. The casts
        // require that both DefaultsFactory instances yield a DefaultFileManager and that
        // preferencesProvider yields a CalteNexManager, otherwise a ClassCastException is thrown.
        ProfileSettingsViewModel profileSettingsViewModel = new ProfileSettingsViewModel((Application) this.serviceModule.provider,
                this.connectionProvider.get(),
                (DefaultFileManager) this.defaultsProvider.get(),
                (CalteNexManager) this.preferencesProvider.get(),
                this.themeProvider.get(),
                (DefaultFileManager) this.fallbackDefaultsProvider.get(),
                this.storyProvider.get(),
                this.settingsRepoProvider.get());
        // This field is set after construction, so the view model's constructor runs while it is
        // still unset. Each get() calls every provider again instead of keeping earlier values.
        profileSettingsViewModel.usageTrackingManager = this.usageTrackingProvider.get();
        return profileSettingsViewModel;
    }
}
