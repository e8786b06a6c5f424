/*
 * Assembles the application's object graph by hand in Dagger's style. The constructor creates all
 * bindings up front, with later ones taking earlier fields as arguments. Shared objects are
 * wrapped in DoubleCheck, so each is built on its first get and reused after that; plain factory
 * fields stay uncached. Callers reach the graph in three ways: getters that return providers or
 * instances, inject methods that fill fields of activities, fragments and a worker, and a cached
 * ViewModelFactory that looks up view model factories by class. createMlKitComponent and
 * defaultFileManager build new objects on each call from cached parts.
 */
package app.di;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sap.sac.MainActivity;
import com.sap.sac.ProviderFactory;
import com.sap.sac.StoryUrlViewModel;
import com.sap.sac.annotation.AnnotationActivity;
import com.sap.sac.apppassword.AppPasswordFragment;
import com.sap.sac.apppassword.AppPasswordDataFactory;
import com.sap.sac.apppassword.AppPasswordViewModel;
import com.sap.sac.apppassword.AppPasswordViewModelFactory;
import com.sap.sac.apppassword.BiometricsHelper;
import com.sap.sac.apppassword.DisablePasswordViewModel;
import com.sap.sac.apppassword.PasswordSettingViewModel;
import com.sap.sac.apppassword.PasswordSettingViewModel2;
import com.sap.sac.apppassword.ServiceFactory;
import com.sap.sac.caltenex.CalteNexManager;
import com.sap.sac.apppassword.SetPasswordViewModel;
import com.sap.sac.apppassword.SetPasswordViewModelFactory;
import com.sap.sac.catalog.CatalogFragment;
import com.sap.sac.catalog.CatalogViewModel;
import com.sap.sac.catalog.CatalogViewModelFactory;
import com.sap.sac.catalog.details.CatalogDetailsActivity;
import com.sap.sac.catalog.details.CatalogDetailsViewModel;
import com.sap.sac.catalog.details.CatalogDetailsViewModelFactory;
import com.sap.sac.catalog.filters.CatalogFilterFactory;
import com.sap.sac.catalog.filters.CatalogFilterViewModel;
import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.catalog.utils.CatalogUtils;
import com.sap.sac.connection.ui.BasicAuthViewModel;
import com.sap.sac.connection.ui.BasicAuthViewModelFactory;
import com.sap.sac.connection.ui.ConnectionUrlFragment;
import com.sap.sac.connection.ui.ConnectionUrlViewModel;
import com.sap.sac.connection.ui.ConnectionUrlViewModelFactory;
import com.sap.sac.connection.ui.ConnectionViewModel;
import com.sap.sac.connection.ui.HomeViewModelFactory;
import com.sap.sac.connection.ui.ServerViewModelFactory;
import com.sap.sac.connection.ui.SwitchServerViewModel;
import com.sap.sac.connectionmanager.ConnectionClient;
import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.connectionmanager.ConnectionManagerFactory;
import com.sap.sac.connectionmanager.ManagedConfiguration;
import com.sap.sac.connectionmanager.ProxyProvider;
import com.sap.sac.defaults.DefaultFileComponentFactory;
import com.sap.sac.defaults.DefaultFileManager;
import com.sap.sac.defaults.DefaultFileViewModel;
import com.sap.sac.defaults.DefaultsFactory;
import com.sap.sac.defaults.SelectedStoryHolder;
import com.sap.sac.defaults.SelectedStoryHolderFactory;
import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.discovery.DiscoveryViewModel;
import com.sap.sac.discovery.InstanceFactory;
import com.sap.sac.discovery.ListingUtils;
import com.sap.sac.discovery.ListingViewModel;
import com.sap.sac.discovery.ListingViewModel_Factory;
import com.sap.sac.featuremanager.FeatureManagerFragment;
import com.sap.sac.home.HomeViewModel;
import com.sap.sac.lifecyclemanager.AppRestarter;
import com.sap.sac.lifecyclemanager.SACApplication;
import com.sap.sac.search.GlobalSearchFragment;
import com.sap.sac.search.GlobalSearchViewModel;
import com.sap.sac.search.GlobalSearchViewModel_Factory;
import com.sap.sac.session.SACSessionManager;
import com.sap.sac.session.SessionManagerFactory;
import com.sap.sac.settings.ProfileSettingsActivity;
import com.sap.sac.settings.ProfileSettingsViewModel;
import com.sap.sac.settings.ProfileSettingsViewModel_Factory;
import com.sap.sac.settings.ScpSettingsState;
import com.sap.sac.settings.ServerDetailFragment;
import com.sap.sac.story.RemoteDialogFragment;
import com.sap.sac.story.StoreFactory;
import com.sap.sac.story.StoryComponent;
import com.sap.sac.story.StoryWebViewManager;
import com.sap.sac.usagetracking.UsageTrackingActionData;
import com.sap.sac.usagetracking.UsageTrackingCommonData;
import com.sap.sac.usagetracking.UsageContextHandlerProvider;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;
import com.sap.sac.usagetracking.manager.UsageTrackingPayloadWorker;
import com.sap.sac.usagetracking.utility.UsageTrackingUtilities;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;
import app.features.FeatureViewModel;
import com.sap.sac.navigation.BottomNavigationManager;
import app.mode.AnnotationViewModel;
import app.mode.ComponentProvider;
import com.sap.sac.urlhandlers.AssetsHandler;
import app.webinterceptor.DefaultInterceptor;
import app.webinterceptor.ProxyInterceptor;
import app.webinterceptor.SessionInterceptor;
import app.webinterceptor.SystemXsjsInterceptor;
import app.passcode.BiometricPasscodeManager;
import app.passcode.PasscodeVerifier;
import app.usagetracking.UsageTrackingOfflineRequestStore;
import storage.KeyValueStore;
import app.usage.UsageTrackingStore;
import app.jalmemex.JalmeMex;
import app.jalmemex.JalmeMexAlertDialog;

/**
 * All fields are final and assigned only in the constructor, so the wiring is fixed once
 * construction ends; only the objects behind DoubleCheck providers are created later, on demand.
 */
public final class SacComponent implements AppComponent {
    /**
     * Kept for getApplication, used to seed catalogService, and passed to each CalteNexManager
     * that createMlKitComponent builds.
     */
    public final SACApplication sacApplication;
    /**
     * Not wrapped in DoubleCheck; it is the first argument of most view model factories and of the
     * store, filter and component factories built from it.
     */
    public final CatalogServiceFactory catalogService;
    public final Provider<BiometricPasscodeManager> dataRepositoryProvider;
    public final Provider<SACSessionManager> sessionManagerProvider;
    public final Provider<ConnectionClient> samlConnectionProvider;
    public final Provider<ConnectionClient> oauthConnectionProvider;
    public final Provider<ConnectionClient> basicAuthConnectionProvider;
    /**
     * Three separately cached key-value stores from the same factory classes with different
     * integer arguments, so each provider holds its own store.
     */
    public final Provider<KeyValueStore> filterProvider, storyProvider, remoteStoryProvider;
    public final Provider<SelectedStoryHolder> selectedStoryHolderProvider;
    /**
     * Left uncached, unlike most providers around it, and handed to consumers as a bare factory
     * over the remote store and the selected story holder.
     */
    public final DefaultsFactory defaultsRepository;
    public final Provider<KeyValueStore> storyRepositoryProvider;
    public final Provider<UsageTrackingCommonData> usageTrackingPayloadProvider;
    public final Provider<ManagedConfiguration> connectionUiProvider;
    public final Provider<JalmeMex> userDataProvider;
    public final Provider<StoryWebViewManager> storyStateProvider;
    public final Provider<ConnectionManager> connectionManagerProvider;
    public final Provider<UsageTrackingOfflineRequestStore> settingsStorageProvider;
    public final Provider<PasscodeVerifier> sessionStateProvider;
    public final AppPasswordViewModelFactory appPasswordHandler;
    public final Provider<UsageTrackingStore> usageTrackingUtilsProvider;
    public final Provider<UsageTrackingActionData> usageTrackingProvider;
    public final Provider<UsageTrackingManager> usageTrackingManagerProvider;
    public final Provider<BiometricsHelper> listingProvider;
    public final SharedFactory passwordSettingsHandler;
    public final ServiceFactory disablePasswordHandler;
    public final SetPasswordViewModelFactory setPasswordHandler;
    public final AppPasswordDataFactory appPasswordDataHandler;
    /**
     * Not in the view model map; it is an uncached dependency of the basic auth, connection URL,
     * connection and profile settings view model factories.
     */
    public final ComponentProvider modeProvider;
    public final BasicAuthViewModelFactory basicAuthHandler;
    public final ConnectionUrlViewModelFactory connectionUrlHandler;
    public final HomeViewModelFactory homeHandler;
    public final Provider<LocalBroadcastManager> localBroadcastProvider;
    public final Provider<ContentLibRequests> contentLibProvider;
    public final Provider<ListingUtils> listingUtilsProvider;
    public final GlobalSearchViewModel_Factory globalSearchHandler;
    public final Provider<ScpSettingsState> scpSettingsProvider;
    public final ProfileSettingsViewModel_Factory profileSettingsHandler;
    public final DefaultFileComponentFactory defaultFileHandler;
    public final ComponentProvider featureProvider;
    /**
     * Same factory class as homeHandler but with other dependencies; the map registers homeHandler
     * under ConnectionViewModel and this one under HomeViewModel.
     */
    public final HomeViewModelFactory homeFactory;
    public final ListingViewModel_Factory listingHandler;
    public final DefaultFileComponentFactory defaultFileComponent;
    public final ProviderFactory providerFactory;
    public final ComponentProvider annotationProvider;
    public final ServerViewModelFactory serverHandler;
    /**
     * Uncached; it feeds both the cached CatalogUtils provider and, directly, the catalog details
     * factory.
     */
    public final CatalogServiceFactory catalogFactory;
    public final Provider<CatalogUtils> catalogUtilsProvider;
    public final CatalogViewModelFactory catalogViewModelHandler;
    public final CatalogDetailsViewModelFactory catalogDetailsHandler;
    public final CatalogFilterFactory catalogFilterHandler;
    /**
     * Cached, so every injection target that takes a view model factory receives the same
     * ViewModelFactory instance.
     */
    public final Provider<ViewModelFactory> viewModelFactoryProvider;
    public final Provider<RemoteDialogFragment> remoteDialogFragmentProvider;
    public final Provider<ProxyProvider> proxyProvider;
    public final Provider<UsageTrackingUtilities> usageTrackingUtilitiesProvider;
    public final Provider<BottomNavigationManager> bottomNavigationProvider;

    /**
     * Creates providers only: DoubleCheck defers the wrapped factory's get until first use, so the
     * objects they supply are not built here. Statements must stay in dependency order, because
     * each one reads fields assigned above it.
     */
    public SacComponent(SACApplication app) {

        this.sacApplication = app;
        this.catalogService = new CatalogServiceFactory(2, app);
        // Local cached provider used only to build dataRepositoryProvider; no getter exposes it.
        Provider defaultsDaoProvider = DoubleCheck.provider(new CatalogFilterFactory(catalogService, 2));
        this.dataRepositoryProvider = DoubleCheck.provider(new UsageContextHandlerProvider(defaultsDaoProvider, 1));
        // The factory instances for the session manager and the three connections are static and
        // shared, but caching lives in each DoubleCheck, so every SacComponent gets its own
        // objects.
        this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.SingletonHolder.instance);
        // Its factory returns a NoAuthConnection.
        this.samlConnectionProvider = DoubleCheck.provider(SamlConnectionFactory.InstanceHolder.instance);
        this.oauthConnectionProvider = DoubleCheck.provider(OAuthConnectionFactory.InstanceHolder.instance);
        this.basicAuthConnectionProvider = DoubleCheck.provider(BasicAuthConnectionFactory.InstanceHolder.instance);
        this.filterProvider = DoubleCheck.provider(new CatalogFilterFactory(catalogService, 1));
        this.storyProvider = DoubleCheck.provider(new StoreFactory(catalogService, 3));
        this.remoteStoryProvider = DoubleCheck.provider(new StoreFactory(catalogService, 2));
        this.selectedStoryHolderProvider = DoubleCheck.provider(SelectedStoryHolderFactory.FactoryHolder.INSTANCE);
        this.defaultsRepository = new DefaultsFactory(remoteStoryProvider, selectedStoryHolderProvider);
        this.storyRepositoryProvider = DoubleCheck.provider(new StoreFactory(catalogService, 1));
        // Reads storyRepositoryProvider, so the store has to be created on the statement above
        // first.
        this.usageTrackingPayloadProvider = DoubleCheck.provider(new CatalogServiceFactory(1, storyRepositoryProvider));
        // Managed configuration is built from the defaults repository, the selected story holder
        // and the usage tracking common data. It uses the same factory class as basicAuthHandler,
        // and the trailing integer tells them apart: 1 here, 0 there.
        this.connectionUiProvider = DoubleCheck.provider(new BasicAuthViewModelFactory(defaultsRepository, selectedStoryHolderProvider, usageTrackingPayloadProvider, 1));
        this.userDataProvider = DoubleCheck.provider(UserDataFactory.InstanceHolder.instance);
        // The inner store and component factories are uncached, but nothing else holds them, so
        // only this cached provider's first get can reach them.
        this.storyStateProvider = DoubleCheck.provider(new ServiceFactory(new ComponentProvider(new StoreFactory(catalogService, 0), 6), userDataProvider, 2));
        // The connection manager takes all three connection providers, two stores, the defaults
        // repository, managed configuration, JalmeMex and story state, so each of these must be
        // created above this statement.
        this.connectionManagerProvider = DoubleCheck.provider(new ConnectionManagerFactory(sessionManagerProvider, samlConnectionProvider, oauthConnectionProvider, basicAuthConnectionProvider, filterProvider, storyProvider, defaultsRepository, connectionUiProvider, userDataProvider, sessionManagerProvider, storyStateProvider));
        // Cached offline usage tracking request store, later shared by the passcode verifier, the
        // usage tracking manager and the payload worker.
        this.settingsStorageProvider = DoubleCheck.provider(new ComponentProvider(catalogService, 3));
        // The passcode verifier depends on the biometric passcode manager, the connection manager,
        // the defaults repository, all four key-value stores and the offline store, so it comes
        // after all of them.
        this.sessionStateProvider = DoubleCheck.provider(new SessionStateFactory(dataRepositoryProvider, connectionManagerProvider, defaultsRepository, remoteStoryProvider, storyProvider, filterProvider, storyRepositoryProvider, settingsStorageProvider));
        // Factories registered in the view model map are left uncached from here on; shared state
        // reaches them only through the cached providers they take.
        this.appPasswordHandler = new AppPasswordViewModelFactory(catalogService, sessionStateProvider, connectionManagerProvider, filterProvider, storyProvider, remoteStoryProvider);
        this.usageTrackingUtilsProvider = DoubleCheck.provider(UsageTrackingStoreFactory.InstanceHolder.instance);
        // Usage tracking is built as a chain: the cached store feeds action data, then the offline
        // store, common data and action data feed the cached manager on the next statement.
        this.usageTrackingProvider = DoubleCheck.provider(new UsageContextHandlerProvider(usageTrackingUtilsProvider, 0));
        this.usageTrackingManagerProvider = DoubleCheck.provider(new DefaultFileComponentFactory(settingsStorageProvider, usageTrackingPayloadProvider, catalogService, usageTrackingProvider));
        this.listingProvider = DoubleCheck.provider(new ComponentProvider(catalogService, 1));
        // SharedFactory serves two bindings told apart by the trailing integer: 0 here for
        // password settings, 1 later for usage tracking utilities.
        this.passwordSettingsHandler = new SharedFactory(sessionStateProvider, usageTrackingManagerProvider, catalogService, listingProvider, 0);
        this.disablePasswordHandler = new ServiceFactory(catalogService, sessionStateProvider, 0);
        this.setPasswordHandler = new SetPasswordViewModelFactory(catalogService, sessionStateProvider, connectionManagerProvider, filterProvider, storyProvider, remoteStoryProvider, usageTrackingManagerProvider);
        this.appPasswordDataHandler = new AppPasswordDataFactory(catalogService, sessionStateProvider);
        this.modeProvider = new ComponentProvider(catalogService, 5);
        this.basicAuthHandler = new BasicAuthViewModelFactory(catalogService, connectionManagerProvider, modeProvider, 0);
        this.connectionUrlHandler = new ConnectionUrlViewModelFactory(catalogService, connectionManagerProvider, modeProvider, defaultsRepository, userDataProvider, selectedStoryHolderProvider);
        this.homeHandler = new HomeViewModelFactory(catalogService, connectionManagerProvider, modeProvider, userDataProvider, selectedStoryHolderProvider);
        // Cached LocalBroadcastManager provider, later shared by the global search, discovery and
        // catalog details factories.
        this.localBroadcastProvider = DoubleCheck.provider(new ComponentProvider(catalogService, 2));
        // Content library requests come from a static singleton factory and are cached here; many
        // of the listing, search and catalog bindings below take this provider.
        this.contentLibProvider = DoubleCheck.provider(InstanceFactory.SingletonHolder.INSTANCE);
        this.listingUtilsProvider = DoubleCheck.provider(new ServiceFactory(contentLibProvider, sessionManagerProvider, 1));
        this.globalSearchHandler = new GlobalSearchViewModel_Factory(catalogService, localBroadcastProvider, storyProvider, contentLibProvider, listingUtilsProvider, usageTrackingManagerProvider, usageTrackingUtilsProvider);
        // The settings state is derived from the remote store, so it shares that store with the
        // getters that return remoteStoryProvider.
        this.scpSettingsProvider = DoubleCheck.provider(new ProviderFactory(remoteStoryProvider, 2));
        this.profileSettingsHandler = new ProfileSettingsViewModel_Factory(catalogService, connectionManagerProvider, defaultsRepository, modeProvider, selectedStoryHolderProvider, defaultsRepository, storyStateProvider, scpSettingsProvider, usageTrackingManagerProvider);
        this.defaultFileHandler = new DefaultFileComponentFactory(catalogService, sessionManagerProvider, contentLibProvider, localBroadcastProvider, 1);
        this.featureProvider = new ComponentProvider(catalogService, 4);
        this.homeFactory = new HomeViewModelFactory(catalogService, contentLibProvider, selectedStoryHolderProvider, usageTrackingManagerProvider, usageTrackingUtilsProvider);
        this.listingHandler = new ListingViewModel_Factory(catalogService, contentLibProvider, listingUtilsProvider, usageTrackingManagerProvider, usageTrackingUtilsProvider);
        this.defaultFileComponent = new DefaultFileComponentFactory(catalogService, contentLibProvider, remoteStoryProvider, listingUtilsProvider, 0);
        this.providerFactory = new ProviderFactory(selectedStoryHolderProvider, 0);
        this.annotationProvider = new ComponentProvider(catalogService, 0);
        this.serverHandler = new ServerViewModelFactory(catalogService, userDataProvider, selectedStoryHolderProvider);
        this.catalogFactory = new CatalogServiceFactory(0, contentLibProvider);
        // CatalogUtils is cached, while catalogFactory itself stays uncached and is also passed
        // directly to the details factory.
        this.catalogUtilsProvider = DoubleCheck.provider(new UsageContextHandlerProvider(catalogFactory, 2));
        this.catalogViewModelHandler = new CatalogViewModelFactory(catalogService, catalogUtilsProvider, contentLibProvider);
        this.catalogDetailsHandler = new CatalogDetailsViewModelFactory(catalogService, catalogFactory, catalogUtilsProvider, contentLibProvider, localBroadcastProvider);
        this.catalogFilterHandler = new CatalogFilterFactory(catalogService, 0);
        // View model classes mapped to the factories that create them.
        MapProviderFactory.Builder viewModelFactories = MapProviderFactory.builder(21);
        // Each put binds one view model class to its factory; the builder above was sized for
        // exactly these 21 entries.
        viewModelFactories.put(AppPasswordViewModel.class, appPasswordHandler);
        viewModelFactories.put(PasswordSettingViewModel.class, passwordSettingsHandler);
        viewModelFactories.put(DisablePasswordViewModel.class, disablePasswordHandler);
        viewModelFactories.put(SetPasswordViewModel.class, setPasswordHandler);
        viewModelFactories.put(PasswordSettingViewModel2.class, appPasswordDataHandler);
        viewModelFactories.put(BasicAuthViewModel.class, basicAuthHandler);
        viewModelFactories.put(ConnectionUrlViewModel.class, connectionUrlHandler);
        viewModelFactories.put(ConnectionViewModel.class, homeHandler);
        viewModelFactories.put(GlobalSearchViewModel.class, globalSearchHandler);
        viewModelFactories.put(ProfileSettingsViewModel.class, profileSettingsHandler);
        viewModelFactories.put(DiscoveryViewModel.class, defaultFileHandler);
        viewModelFactories.put(FeatureViewModel.class, featureProvider);
        viewModelFactories.put(HomeViewModel.class, homeFactory);
        viewModelFactories.put(ListingViewModel.class, listingHandler);
        viewModelFactories.put(DefaultFileViewModel.class, defaultFileComponent);
        viewModelFactories.put(StoryUrlViewModel.class, providerFactory);
        viewModelFactories.put(AnnotationViewModel.class, annotationProvider);
        viewModelFactories.put(SwitchServerViewModel.class, serverHandler);
        viewModelFactories.put(CatalogViewModel.class, catalogViewModelHandler);
        viewModelFactories.put(CatalogDetailsViewModel.class, catalogDetailsHandler);
        viewModelFactories.put(CatalogFilterViewModel.class, catalogFilterHandler);
        // The map is fixed once built; a view model class not put above has no entry in it.
        MapProviderFactory viewModelMap = viewModelFactories.build();
        // One cached ViewModelFactory over the map, made by CatalogServiceFactory with trailing
        // integer 3 for this binding.
        this.viewModelFactoryProvider = DoubleCheck.provider(new CatalogServiceFactory(3, viewModelMap));
        // The fragment factory returns a new fragment per get, but DoubleCheck keeps the first
        // one, so this provider yields one fragment per component.
        this.remoteDialogFragmentProvider = DoubleCheck.provider(RemoteDialogFragmentFactory.InstanceHolder.instance);
        // The proxy provider is derived from the managed configuration provider, so it depends on
        // connectionUiProvider being created earlier.
        this.proxyProvider = DoubleCheck.provider(new ProviderFactory(connectionUiProvider, 1));
        // Usage tracking utilities combine the manager, common data, action data and story
        // repository store, all cached above.
        this.usageTrackingUtilitiesProvider = DoubleCheck.provider(new SharedFactory(usageTrackingManagerProvider, usageTrackingPayloadProvider, usageTrackingProvider, storyRepositoryProvider, 1));
        // Bottom navigation controller from a static factory instance, cached like the connection
        // providers.
        this.bottomNavigationProvider = DoubleCheck.provider(BottomNavigationControllerFactory.InstanceHolder.instance);
    }

    // The providers and objects above under the names their users read them by.

    public final SACApplication getApplication() {
        return sacApplication;
    }

    /**
     * Returns the cached provider itself; getSessionManager below calls its get, so both routes
     * reach the same SACSessionManager.
     */
    public final Provider<SACSessionManager> getSacSessionManagerProvider() {
        return sessionManagerProvider;
    }

    /**
     * The first get through this provider anywhere creates the manager; later calls return that
     * same instance.
     */
    public final SACSessionManager getSessionManager() {
        return sessionManagerProvider.get();
    }

    /**
     * Backed by connectionUiProvider, which holds the ManagedConfiguration.
     */
    public final Provider<ManagedConfiguration> getManagedConfigurationProvider() {
        return connectionUiProvider;
    }

    public final Provider<JalmeMex> getJalmeMexProvider() {
        return userDataProvider;
    }

    /**
     * Backed by selectedStoryHolderProvider, so callers of this getter receive the selected story
     * holder.
     */
    public final Provider<SelectedStoryHolder> getDefaultsDaoProvider() {
        return selectedStoryHolderProvider;
    }

    /**
     * This getter and the next two return the same remoteStoryProvider, so callers using any of
     * the three names share one cached store.
     */
    public final Provider<KeyValueStore> getRemoteStoreProvider() {
        return remoteStoryProvider;
    }

    public final Provider<KeyValueStore> getScpKeyValueStoreProvider() {
        return remoteStoryProvider;
    }

    public final Provider<KeyValueStore> getListingStoreProvider() {
        return remoteStoryProvider;
    }

    /**
     * Search callers get storyProvider and connection callers get filterProvider; each is a
     * separately cached store, distinct from the remote one.
     */
    public final Provider<KeyValueStore> getSearchStoreProvider() {
        return storyProvider;
    }

    public final Provider<KeyValueStore> getConnectionStoreProvider() {
        return filterProvider;
    }

    public final Provider<ScpSettingsState> getScreenShareProvider() {
        return scpSettingsProvider;
    }

    /**
     * Backed by listingProvider, which holds the cached BiometricsHelper.
     */
    public final Provider<BiometricsHelper> getBiometricsHelperProvider() {
        return listingProvider;
    }

    /**
     * This getter and the next one return the same provider, so both names reach one cached
     * UsageTrackingStore.
     */
    public final Provider<UsageTrackingStore> getUsageTrackingStoreProvider() {
        return usageTrackingUtilsProvider;
    }

    public final Provider<UsageTrackingStore> getUsageTrackingOptionsProvider() {
        return usageTrackingUtilsProvider;
    }

    public final UsageTrackingStore getUsageTrackingUtils() {
        return usageTrackingUtilsProvider.get();
    }

    /**
     * The same cached provider that the inject methods read for their view model factory fields.
     */
    public final Provider<ViewModelFactory> getSacViewModelFactoryProvider() {
        return viewModelFactoryProvider;
    }

    public final ViewModelFactory getViewModelFactory() {
        return viewModelFactoryProvider.get();
    }

    public final UsageTrackingManager getUsageTrackingManager() {
        return usageTrackingManagerProvider.get();
    }

    /**
     * Returns the cached BiometricPasscodeManager provider held in dataRepositoryProvider.
     */
    public final Provider<BiometricPasscodeManager> getDataRepositoryInstance() {
        return dataRepositoryProvider;
    }

    /**
     * Returns the cached PasscodeVerifier provider held in sessionStateProvider.
     */
    public final Provider<PasscodeVerifier> getSessionStateInstance() {
        return sessionStateProvider;
    }

    /**
     * createDefaults and defaultSettingsUtils both delegate to defaultFileManager, so each call
     * returns a new manager over the shared remote store and holder.
     */
    public final DefaultFileManager createDefaults() {
        return defaultFileManager();
    }

    public final DefaultFileManager defaultSettingsUtils() {
        return defaultFileManager();
    }

    // Members injection: each method fills the target's graph-provided fields.

    @Override
    public final void inject(MainActivity activity) {
        // Every field except the dialog receives a cached, graph-wide object; the dialog is new on
        // each injection but wraps the same JalmeMex instance as the jalmeMex field.
        activity.sacDefaultSettings = selectedStoryHolderProvider.get();
        activity.managedConfiguration = connectionUiProvider.get();
        activity.jalmeMex = userDataProvider.get();
        activity.jalmeMexAlertDialog = new JalmeMexAlertDialog(userDataProvider.get());
        activity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public final void inject(AnnotationActivity activity) {
        activity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public final void inject(CatalogDetailsActivity activity) {
        activity.usageTrackingOptions = usageTrackingUtilsProvider.get();
        activity.usageTrackingManager = usageTrackingManagerProvider.get();
        activity.catalogUtils = catalogUtilsProvider.get();
        // Has to follow the catalogUtils assignment, because the lib manager is read from that
        // field; in the other order it would be read before it is set.
        activity.catalogLibManager = activity.catalogUtils.getCatalogLibManager();
        activity.jalmeMex = userDataProvider.get();
        activity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public final void inject(ProfileSettingsActivity activity) {
        activity.sacDefaultSettings = selectedStoryHolderProvider.get();
        activity.usageTrackingManager = usageTrackingManagerProvider.get();
        activity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public final void inject(CatalogFragment fragment) {
        // The field name differs here, but sacViewModelFactory receives the same cached
        // ViewModelFactory as the other targets.
        fragment.sacViewModelFactory = viewModelFactoryProvider.get();
        fragment.usageTrackingManager = usageTrackingManagerProvider.get();
        fragment.usageTrackingOptions = usageTrackingUtilsProvider.get();
    }

    @Override
    public final void inject(AppPasswordFragment fragment) {
        fragment.sacSessionManager = sessionManagerProvider.get();
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        // AppRestarter comes from its static INSTANCE, not from a provider in this graph.
        fragment.appHandler = AppRestarter.INSTANCE;
        fragment.jalmeMex = userDataProvider.get();
        // encryptionManager receives the cached BiometricPasscodeManager and biometricsHelper the
        // cached BiometricsHelper; the getters above expose both as well.
        fragment.encryptionManager = dataRepositoryProvider.get();
        fragment.biometricsHelper = listingProvider.get();
    }

    @Override
    public final void inject(GlobalSearchFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.usageTrackingManager = usageTrackingManagerProvider.get();
    }

    @Override
    public final void inject(FeatureManagerFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public final void inject(ConnectionUrlFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.sacDefaultSettings = selectedStoryHolderProvider.get();
        // The fragment gets the cached ConnectionManager itself, the one built with all three
        // connection providers.
        fragment.connectionManager = connectionManagerProvider.get();
        fragment.managedConfiguration = connectionUiProvider.get();
        fragment.jalmeMex = userDataProvider.get();
    }

    @Override
    public final void inject(ServerDetailFragment fragment) {
        fragment.usageTrackingManager = usageTrackingManagerProvider.get();
    }

    @Override
    public final void injectWorker(UsageTrackingPayloadWorker worker) {
        // Delegates to injectMyWorker, which makes the field assignments.
        injectMyWorker(worker);
    }

    public final DefaultFileManager defaultFileManager() {
        // Builds a new DefaultFileManager on each call; only the store and the holder inside it
        // are shared, cached instances.
        return new DefaultFileManager(this.remoteStoryProvider.get(), this.selectedStoryHolderProvider.get());
    }

    public final void injectMyWorker(UsageTrackingPayloadWorker worker) {
        // Fills the worker's four usage tracking fields from cached providers, so the worker
        // shares the manager, common data, offline store and action data with the rest of the
        // graph.
        worker.usageTrackingManager = usageTrackingManagerProvider.get();
        worker.usageTrackingCommonData = usageTrackingPayloadProvider.get();
        worker.usageTrackingOfflineStore = settingsStorageProvider.get();
        worker.usageTrackingActionData = usageTrackingProvider.get();
        UsageTrackingStore usageTrackingStore = usageTrackingUtilsProvider.get();
    }

    /**
     * Returns a new StoryComponent on each call. The three proxy handlers all share the single
     * cached ProxyProvider. The handlers by request type: the web view's own loading (default),
     * the session logon, the system list (cloud path), the UI assets and the server info.
     */
    public final StoryComponent createMlKitComponent() {
        DefaultInterceptor sdkHandler = new DefaultInterceptor();
        SessionInterceptor defaultHandler = new SessionInterceptor();
        // A new CalteNexManager is built from the application on each call and is passed only to
        // the assets handler.
        CalteNexManager calteNexManager = new CalteNexManager(this.sacApplication);
        AssetsHandler contextProxyHandler = new AssetsHandler(calteNexManager, proxyProvider.get());
        SystemXsjsInterceptor proxyHandler = new SystemXsjsInterceptor(proxyProvider.get());
        ProxyInterceptor proxyListener = new ProxyInterceptor(proxyProvider.get());
        StoryComponent component = new StoryComponent(3);
        component.sdkHandler = sdkHandler;
        component.defaultHandler = defaultHandler;
        component.contextProxyHandler = contextProxyHandler;
        component.proxyHandler = proxyHandler;
        component.proxyListener = proxyListener;
        return component;
    }
}
