package com.sap.cloud.mobile.foundation.securestore;

/**
 * This callback allows an application to specify how to handle the creation or update of a SQLite database.
 */
public interface DatabaseCallback {
    /**
     * The application should use this callback to create database tables.
     */
    void onCreate(SecureDatabase db);

    /**
     * The application should use this callback to modify the schema of database tables to go from version
     * <tt>oldVersion</tt> to version <tt>newVersion</tt>.
     */
    void onUpgrade(SecureDatabase db, int oldVersion, int newVersion);
}
