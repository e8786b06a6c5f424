/*
 * Writes Short values with the SHORT type code and reads them back through the reader's getShort
 * on the value column.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;


/*
  Writes a Short object.

  */
public final class ShortCodec implements SecureKeyValueStore.ValueCodec
{

    @Override
    public <T> T readValue(CursorReader cursor) {
        return (T) (Short) (cursor.getShort("value"));
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        values.put("value", (Short) value);
        values.put("valueType", SecureKeyValueStore.SupportedType.SHORT.code);
    }

}
