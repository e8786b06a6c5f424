/*
 * Wraps an Android Cursor so secure store queries can step through rows and read columns by name.
 * Callers use it in try-with-resources, since close closes the cursor. Each read looks the column
 * up again and returns an SQL NULL as Java null.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Reads the result set of a secure store query. The codecs read column "value" of the current row;
 * {@link #delegate} is the underlying cursor.
 */
public final class CursorReader implements Closeable {
    public final int kind;
    public final Object delegate;

    public CursorReader(int kind, Cursor cursor) {
        this.kind = kind;
        this.delegate = cursor;
    }

    private Cursor cursor() {
        return (Cursor) delegate;
    }

    public boolean moveToFirst() {
        return cursor().moveToFirst();
    }

    public boolean moveToNext() {
        return cursor().moveToNext();
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a column the query did not select,
     * instead of returning -1.
     */
    public int getColumnIndex(String name) {
        return cursor().getColumnIndexOrThrow(name);
    }

    public String getString(String name) {
        int index = getColumnIndex(name);
        return cursor().isNull(index) ? null : cursor().getString(index);
    }

    public Short getShort(String name) {
        int index = getColumnIndex(name);
        return cursor().isNull(index) ? null : cursor().getShort(index);
    }

    @Override
    public void close() {
        cursor().close();
    }
}
