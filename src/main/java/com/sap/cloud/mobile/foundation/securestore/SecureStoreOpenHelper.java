/*
 * Opens the store's password-protected SQLCipher database at the given version and, on creation or
 * upgrade, points the store at that database before handing the event to the store's keyProvider.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.Context;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * Wrapper for {@link SQLiteOpenHelper}.
 */
public final class SecureStoreOpenHelper extends SQLiteOpenHelper {
    public final SecureDatabase store;

    public SecureStoreOpenHelper(SecureDatabase store, Context ctx, String storeName,
                                  String password, int storeVersion, boolean loggingEnabled) {
        super(ctx, storeName, password, null, storeVersion, 0, null, null, loggingEnabled);
        this.store = store;
    }

    @Override
    public void onCreate(net.zetetic.database.sqlcipher.SQLiteDatabase db) {
        // The database field is set first so that keyProvider can create tables through the store
        // while the helper is still opening it.
        this.store.database = db;
        this.store.keyProvider.onCreate(this.store);
    }

    @Override
    public void onUpgrade(net.zetetic.database.sqlcipher.SQLiteDatabase db, int oldVersion, int newVersion) {
        this.store.database = db;
        this.store.keyProvider.onUpgrade(this.store, oldVersion, newVersion);
    }

}
