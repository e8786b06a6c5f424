/*
 * Writes Float values to the value column with the FLOAT type code and reads them back from the
 * first row of the cursor.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.database.Cursor;


/**
 * Reads and writes the value as Float.
 */
public final class FloatCodec implements SecureKeyValueStore.ValueCodec {
    @Override
    public <T> T readValue(CursorReader cursor) {
        int columnIndex = cursor.getColumnIndex("value");
        cursor.moveToFirst();
        // The isNull check lets a stored NULL read back as null, which the primitive getFloat
        // could not give.
        @SuppressWarnings("unchecked") T retval = ((Cursor) cursor.delegate).isNull(columnIndex) ? null : (T) Float.valueOf(((Cursor) cursor.delegate).getFloat(columnIndex));
        return retval;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        // A value of any other type throws ClassCastException, and both columns stay unset.
        values.put("value", (Float) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.FLOAT.code);
    }

}
