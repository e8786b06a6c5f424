/*
 * Turns any Serializable value into a blob with Java object serialization and restores it with an
 * ObjectInputStream, wrapping I/O and class-lookup failures in TypeConversionException.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.database.Cursor;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialize and deserialize Serializable object.
 */
public final class SerializableCodec implements SecureKeyValueStore.ValueCodec {
    @Override
    public <T> T readValue(CursorReader cursor) {
        int index = cursor.getColumnIndex("value");
        cursor.moveToFirst();
        // A SQL NULL in the value column skips deserialization and yields null.
        byte[] data = ((Cursor) cursor.delegate).isNull(index) ? null : ((Cursor) cursor.delegate).getBlob(index);
        if (data != null) {
            try (ByteArrayInputStream bais = new ByteArrayInputStream(data); ObjectInputStream ois = new ObjectInputStream(bais)) {
                @SuppressWarnings("unchecked") T obj = (T) ois.readObject();
                return obj;
            } catch (IOException | ClassNotFoundException e) {
                // ClassNotFoundException arises when the stored bytes name a class that cannot be
                // loaded at read time.
                throw new TypeConversionException("Unable to retrieve Serializable object", e);
            }
        }
        return null;
    }

    @Override
    public void writeValue(ContentValues values, Object value) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream(); ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(value);
            // Flushing pushes buffered block data into the byte stream, so toByteArray holds the
            // whole object.
            oos.flush();
            values.put("value", baos.toByteArray());
            values.put("valueType", SecureKeyValueStore.SupportedType.SERIALIZABLE.code);
        } catch (IOException e) {
            // A value that cannot be serialized raises NotSerializableException, which is an
            // IOException, so it ends up here with neither column put.
            throw new TypeConversionException("Error serializing column value", e);
        }
    }
}
