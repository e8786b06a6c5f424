package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.database.Cursor;


/**
 * Read and write Boolean objects.
 */
public final class BooleanCodec implements SecureKeyValueStore.ValueCodec {

    @Override
    public <T> T readValue(CursorReader cursor) {
        int index = cursor.getColumnIndex("value");
        cursor.moveToFirst();
        // A SQL NULL gives i null, which is returned as a null Boolean.
        final Integer i = ((Cursor) cursor.delegate).isNull(index) ? null : ((Cursor) cursor.delegate).getInt(index);
        @SuppressWarnings("unchecked") T bf = (T) (i == null ? null : Boolean.valueOf(i != 0));
        return bf;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        // A null value stores SQL NULL in the column.
        values.put("value", (Boolean) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.BOOLEAN.code);
    }

}
