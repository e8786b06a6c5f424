package com.sap.cloud.mobile.foundation.common;

import android.content.Context;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * The {@code EncryptionUtil} class provides support for data confidentiality and integrity
 * to an application. Once a key has been created, it is possible to encrypt data.
 */
public final class EncryptionUtil {

    public static Context context;

    public static final HashMap<String, EncryptionStore> stores = new HashMap<>();

    /** Hands the application context to the key stores; needed before any other call. */
    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Not allowed in INIT or NO_PASSCODE. A key is derived from the given passcode and applied to
     * the stored passcode key before the key is saved again under the passcode in data.
     */
    public static synchronized void create(String alias, char[] newPasscode, char[] data) throws EncryptionError {
        EncryptionStore store = getOrCreateStore(alias);
        store.checkState(true, EncryptionState.INIT, EncryptionState.NO_PASSCODE);
        SecretKey secret = store.deriveKey(newPasscode);
        byte[] encrypted = EncryptionStore.KeyEntry.decrypt(store.passcodeKey, secret);
        store.saveKey(data, encrypted);
    }

    /**
     * The store is created first if it is missing, so deleting an unknown alias still runs
     * destroy. It is then removed from the cache.
     */
    public static synchronized void delete(String alias) {
        EncryptionStore store = getOrCreateStore(alias);
        store.destroy();
        stores.remove(alias);
    }

    /**
     * Not allowed from INIT, NO_PASSCODE or PASSCODE_ONLY. The default key is deleted before the
     * key is saved again under the new passcode.
     */
    public static synchronized void changePasscode(String alias, char[] newPasscode) throws EncryptionError {
        EncryptionStore store = getOrCreateStore(alias);
        store.checkState(true, EncryptionState.INIT, EncryptionState.NO_PASSCODE, EncryptionState.PASSCODE_ONLY);
        SecretKey secret = store.deriveKey(newPasscode);
        byte[] plaintext = EncryptionStore.KeyEntry.decrypt(store.passcodeKey, secret);
        store.defaultKey.delete();
        store.saveKey(newPasscode, plaintext);
    }

    /**
     * Works only on the fixed local-auth alias. Both state checks must pass before any key
     * material is read.
     */
    public static synchronized void migrateLocalAuth(char[] newPasscode) throws EncryptionError {
        EncryptionStore store = getOrCreateStore("SACLocalAuthAlias");
        store.checkState(true, EncryptionState.INIT, EncryptionState.NO_PASSCODE);
        store.checkState(false, EncryptionState.NO_PASSCODE);

        byte[] plaintext;
        EncryptionStore.KeyEntry eKey = store.passcodeKey;
        // Without a stored passcode key, the key is recovered from the passcode instead of being
        // decrypted.
        if (!eKey.exists()) {
            plaintext = store.recoverKey(newPasscode, false);
        } else {
            SecretKey secret = store.deriveKey(newPasscode);
            plaintext = EncryptionStore.KeyEntry.decrypt(eKey, secret);
        }

        // The state is read after recovery, so the entry deleted here is the one that matches the
        // current state. The plaintext then moves to the biometric entry.
        EncryptionState state = store.getState();
        store.keysByState.get(state).delete();
        // With biometrics on, the passcode entry is beside the biometric one; both go.
        store.passcodeKey.delete();
        EncryptionStore.KeyEntry.write(store.biometricKey, plaintext);
    }

    public static synchronized void authenticate(String alias, char[] passcode, Cipher cipher) throws EncryptionError {
        EncryptionStore store = getOrCreateStore(alias);
        store.authenticate(passcode, cipher);
    }

    /**
     * Returns 32 random bytes the first time. Later calls return the same stored bytes.
     */
    public static synchronized byte[] getBiometricKey(String alias) {
        EncryptionStore store = getOrCreateStore(alias);
        store.checkState(true, EncryptionState.PASSCODE_ONLY, EncryptionState.PASSCODE_BIOMETRIC);

        EncryptionStore.KeyEntry bKey = store.biometricKey;
        if (!bKey.exists()) {
            byte[] newKey = EncryptionStore.randomBytes(32);
            EncryptionStore.KeyEntry.write(bKey, newKey);
            return newKey;
        } else {
            byte[] existingKey = EncryptionStore.KeyEntry.read(bKey);
            return existingKey;
        }
    }

    /**
     * The key of an alias without a passcode, created on first use.
     */
    public static synchronized byte[] getEncryptionKey(String alias) {
        return getBiometricKey(alias);
    }

    /**
     * Rejects the NO_PASSCODE state. The recovery path passes true where migration passes false.
     */
    public static synchronized byte[] decrypt(String alias, char[] passcode) throws EncryptionError {
        EncryptionStore store = getOrCreateStore(alias);
        store.checkState(true, EncryptionState.NO_PASSCODE);

        EncryptionStore.KeyEntry oldKey = store.passcodeKey;
        byte[] decrypt;
        if (!oldKey.exists()) {
            decrypt = store.recoverKey(passcode, true);
        } else {
            SecretKey secret = store.deriveKey(passcode);
            decrypt = EncryptionStore.KeyEntry.decrypt(oldKey, secret);
        }

        return decrypt;
    }

    public static synchronized EncryptionState getState(String alias) {
        if (alias.isEmpty()) {
            throw new IllegalArgumentException("Empty alias.");
        }
        EncryptionStore store = getOrCreateStore(alias);
        return store.getState();
    }

    // Returns the store for the alias, creating it on first use.
    public static synchronized EncryptionStore getOrCreateStore(String alias) {
        if (alias.isEmpty()) {
            throw new IllegalArgumentException("Empty alias.");
        }
        if (context == null) {
            throw new IllegalStateException("Null context, call EncryptionUtil.initialize(Context).");
        }
        if (!stores.containsKey(alias)) {
            stores.put(alias, new EncryptionStore(context, alias));
        }
        return stores.get(alias);
    }
}
