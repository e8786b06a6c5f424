/*
 * Stores Integer values natively in the value column, tags them with the INTEGER type code, and
 * reads them from the first cursor row.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.database.Cursor;


/**
 * Reads and writes the value as Integer.
 */
public final class IntegerCodec implements SecureKeyValueStore.ValueCodec {

    @Override
    public <T> T readValue(CursorReader cursor) {
        int columnIndex = cursor.getColumnIndex("value");
        cursor.moveToFirst();
        // NULL maps to null; otherwise getInt is boxed, so a caller's mismatched T fails only
        // where the result is used.
        @SuppressWarnings("unchecked") T intvalue = ((Cursor) cursor.delegate).isNull(columnIndex) ? null : (T) Integer.valueOf(((Cursor) cursor.delegate).getInt(columnIndex));
        return intvalue;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        // A value that is not an Integer throws ClassCastException, so no partial write is left
        // behind.
        values.put("value", (Integer) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.INTEGER.code);
    }

}
