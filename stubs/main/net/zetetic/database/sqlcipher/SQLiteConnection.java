/*
 * Stand-in for SQLCipher's SQLiteConnection (see SQLiteDatabase): the connection a database hook
 * gets, handing statements on to the framework's SQLite.
 */
package net.zetetic.database.sqlcipher;

import android.os.CancellationSignal;

public final class SQLiteConnection {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteConnection(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs a statement. The stand-in has no cipher, so SQLCipher's own PRAGMAs are no-ops. */
    public void executeRaw(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        // Unlike SQLCipher, this stub ignores the cancellation signal.
        if (sql.trim().toUpperCase().startsWith("PRAGMA CIPHER")) {
            return;
        }
        db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
    }
}
