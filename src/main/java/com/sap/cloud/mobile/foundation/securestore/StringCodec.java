/*
 * Stores strings unchanged in the value column with the STRING type code and returns the reader's
 * getString result on read.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;


public final class StringCodec implements SecureKeyValueStore.ValueCodec
{

    @Override
    public <T> T readValue(CursorReader cursor) {
        return (T) (String) cursor.getString("value");
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        values.put("value", (String) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.STRING.code);
    }

}
