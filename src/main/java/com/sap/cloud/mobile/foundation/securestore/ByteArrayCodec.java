/*
 * Stores byte arrays as they are in the value column, tags each write with the BYTE_ARRAY type
 * code, and reads the array back from the first row of the cursor.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.database.Cursor;


/**
 * Reads and writes a byte array (blob of bytes).
 *
 */
public final class ByteArrayCodec implements SecureKeyValueStore.ValueCodec {

    @Override
    public <T> T readValue(CursorReader cursor) {
        final int index = cursor.getColumnIndex("value");
        cursor.moveToFirst();
        // A SQL NULL comes back as null rather than as an empty array.
        @SuppressWarnings("unchecked") T value = ((Cursor) cursor.delegate).isNull(index) ? null : (T) ((Cursor) cursor.delegate).getBlob(index);
        return value;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        // Byte array is supported natively
        values.put("value", (byte[]) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.BYTE_ARRAY.code);
    }

}
