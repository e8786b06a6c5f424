/*
 * Converts Double values to and from the value column and writes the DOUBLE type code beside them,
 * so the stored row records its type.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.database.Cursor;


/**
 * Writes a Double object.
 *
 */
public final class DoubleCodec implements SecureKeyValueStore.ValueCodec {
    @Override
    public <T> T readValue(CursorReader cursor) {
        int columnIndex = cursor.getColumnIndex("value");
        cursor.moveToFirst();
        // NULL is checked first and returns null, because the primitive getDouble has no way to
        // report a missing value.
        @SuppressWarnings("unchecked") T retval = ((Cursor) cursor.delegate).isNull(columnIndex) ? null : (T) Double.valueOf(((Cursor) cursor.delegate).getDouble(columnIndex));
        return retval;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        // A value that is not a Double fails here with ClassCastException before anything is put.
        values.put("value", (Double) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.DOUBLE.code);
    }

}
