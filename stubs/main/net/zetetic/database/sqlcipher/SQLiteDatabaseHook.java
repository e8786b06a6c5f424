/*
 * Stand-in for SQLCipher's SQLiteDatabaseHook (see SQLiteDatabase): called before and after the
 * key is applied when a database opens.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
