package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;


import java.util.Objects;

/**
 * Reads and writes a Byte object.
 *
 * Note that this implementation is a bit awkward since Byte values are stored as strings.
 **/

public final class ByteCodec implements SecureKeyValueStore.ValueCodec {
    @Override
    public <T> T readValue(CursorReader cursor) {
        String val = cursor.getString("value");
        // A missing value throws NullPointerException; text outside the range -128 to 127 throws
        // NumberFormatException.
        @SuppressWarnings("unchecked") T bytevalue = (T) Byte.valueOf(Objects.requireNonNull(val));
        return bytevalue;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        values.put("value", String.valueOf(value));
        values.put("valueType", SecureKeyValueStore.SupportedType.BYTE.code);
    }

}
