/*
 * Lets the dependency graph build a PasscodeVerifier on demand from eight injected providers. The
 * constructor only stores the providers. Every get call asks each one for its current instance and
 * builds a new verifier, so whether the dependencies are shared depends on how each provider is
 * scoped.
 */
package app.di;

import com.sap.sac.connectionmanager.ConnectionManager;
import com.sap.sac.defaults.DefaultFileManager;

import app.passcode.BiometricPasscodeManager;
import app.passcode.PasscodeVerifier;
import app.usagetracking.UsageTrackingOfflineRequestStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.KeyValueStore;

/**
 * Builds the PasscodeVerifier from the passcode manager, the connection manager, the default-file
 * manager, the listing, search, connection and active-user stores and the offline usage store,
 * in that order (the same arguments SACApplication passes).
 */
public final class SessionStateFactory implements Factory {
    /**
     * Raw providers, so their element types are checked only by the casts in get and not when the
     * graph is wired.
     */
    public final Provider encryptionManagerProvider;
    public final Provider connectionManagerProvider;
    public final Provider defaultFileManagerProvider;
    public final Provider listingStoreProvider;
    public final Provider searchStoreProvider;
    public final Provider connectionStoreProvider;
    public final Provider activeUserStoreProvider;
    public final Provider offlineStoreProvider;

    /**
     * Stores the providers without calling them, so no dependency is built until get runs.
     */
    public SessionStateFactory(Provider encryptionManagerProvider, Provider connectionManagerProvider,
                               Provider defaultFileManagerProvider, Provider listingStoreProvider,
                               Provider searchStoreProvider, Provider connectionStoreProvider,
                               Provider activeUserStoreProvider, Provider offlineStoreProvider) {
        this.encryptionManagerProvider = encryptionManagerProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.defaultFileManagerProvider = defaultFileManagerProvider;
        this.listingStoreProvider = listingStoreProvider;
        this.searchStoreProvider = searchStoreProvider;
        this.connectionStoreProvider = connectionStoreProvider;
        this.activeUserStoreProvider = activeUserStoreProvider;
        this.offlineStoreProvider = offlineStoreProvider;
    }

    @Override
    public final Object get() {
        // Four arguments are KeyValueStore, so swapping two of those providers still compiles and
        // runs without error; only the argument positions decide which store the verifier gets. A
        // provider of the wrong type fails here with ClassCastException.
        return new PasscodeVerifier(
                (BiometricPasscodeManager) encryptionManagerProvider.get(),
                (ConnectionManager) connectionManagerProvider.get(),
                (DefaultFileManager) defaultFileManagerProvider.get(),
                (KeyValueStore) listingStoreProvider.get(),
                (KeyValueStore) searchStoreProvider.get(),
                (KeyValueStore) connectionStoreProvider.get(),
                (KeyValueStore) activeUserStoreProvider.get(),
                (UsageTrackingOfflineRequestStore) offlineStoreProvider.get());
    }
}
