/*
 * Stand-in for SQLCipher's SQLiteDatabase (net.zetetic:sqlcipher-android), whose native library
 * can't load on the JVM. It hands every call on to the framework's SQLite. The database is not
 * encrypted; the key is checked: a file created with one key opens only with that key (as with
 * SQLCipher, another key fails with "file is not a database").
 */
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SQLiteDatabase {

    /** Creates cursors for queries; unused by the stand-in (null takes the default). */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler, SQLiteDatabaseHook hook) {
        // The factory and error handler go unused here, while SQLCipher uses them for cursors and
        // on corruption.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null);
        SQLiteConnection connection = new SQLiteConnection(db);
        if (hook != null) {
            hook.preKey(connection);
        }
        checkKey(db, password);
        if (hook != null) {
            hook.postKey(connection);
        }
        return new SQLiteDatabase(db);
    }

    static SQLiteDatabase openOrCreateDatabase(String path, String password, SQLiteDatabaseHook hook) {
        byte[] key = password == null ? new byte[0] : password.getBytes(StandardCharsets.ISO_8859_1);
        return openOrCreateDatabase(path, key, null, null, hook);
    }

    /** Records the key's digest in a new database; an existing database must match it. */
    private static void checkKey(android.database.sqlite.SQLiteDatabase db, byte[] password) {
        String digest = digest(password);
        // The digest sits in an ordinary table, sqlcipher_key, which queries on this stub's
        // database can see; SQLCipher adds no such table.
        db.execSQL("CREATE TABLE IF NOT EXISTS sqlcipher_key (digest TEXT NOT NULL)");
        try (Cursor c = db.rawQuery("SELECT digest FROM sqlcipher_key", null)) {
            if (!c.moveToFirst()) {
                db.execSQL("INSERT INTO sqlcipher_key (digest) VALUES (?)", new Object[]{digest});
            } else if (!digest.equals(c.getString(0))) {
                db.close();
                throw new SQLiteException("file is not a database");
            }
        }
    }

    private static String digest(byte[] password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public Cursor rawQuery(String sql, Object[] args) {
        // Arguments are bound as toString text, so a byte[] is not bound as a blob here; SQLCipher
        // binds numbers and blobs by type.
        String[] strings = null;
        if (args != null) {
            strings = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                strings[i] = args[i] == null ? null : args[i].toString();
            }
        }
        return db.rawQuery(sql, strings);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}
