/*
 * Keeps typed values in one table of an encrypted database, where each row holds a key, the value
 * and a numeric type code. put picks a SupportedType from the value's runtime class and lets its
 * codec fill the row. get reads the stored code back to find the codec that decodes the value. The
 * store must be opened with a key before any read or write.
 */
package com.sap.cloud.mobile.foundation.securestore;

import android.content.ContentValues;
import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An encrypted key-value store: one table in a {@link SecureDatabase} holding each value with its
 * type, written and read by the {@link ValueCodec} of that type. The store is opened with an
 * encryption key; {@code null} uses the store's own generated key.
 */
public class SecureKeyValueStore {

    private static final String TABLE = "keyvaluestore";

    /** Writes a value into ContentValues ("value", "valueType") and reads it back from a row. */
    public interface ValueCodec {
        <T> T readValue(CursorReader cursor);

        void writeValue(ContentValues values, Object value);
    }

    /** The value types the store holds, with the code kept in column "valueType". */
    public enum SupportedType {
        /**
         * These codes are saved with every row, so changing or reusing one would make existing
         * rows decode with the wrong codec.
         */
        BOOLEAN(1, new BooleanCodec()),
        BYTE(2, new ByteCodec()),
        BYTE_ARRAY(3, new ByteArrayCodec()),
        SHORT(4, new ShortCodec()),
        INTEGER(5, new IntegerCodec()),
        LONG(6, new LongCodec()),
        FLOAT(7, new FloatCodec()),
        DOUBLE(8, new DoubleCodec()),
        STRING(9, new StringCodec()),
        SERIALIZABLE(10, new SerializableCodec());

        public final int code;
        final ValueCodec codec;

        SupportedType(int code, ValueCodec codec) {
            this.code = code;
            this.codec = codec;
        }

        /**
         * The checks run in order, and Serializable comes last because boxed primitives and String
         * are Serializable too. An Integer 5 therefore gets INTEGER (code 5), not SERIALIZABLE. A
         * value that matches none of them, such as a plain Object, throws TypeConversionException.
         * The value must not be null.
         */
        static SupportedType of(Object value) {
            if (value instanceof Boolean) return BOOLEAN;
            if (value instanceof Byte) return BYTE;
            if (value instanceof byte[]) return BYTE_ARRAY;
            if (value instanceof Short) return SHORT;
            if (value instanceof Integer) return INTEGER;
            if (value instanceof Long) return LONG;
            if (value instanceof Float) return FLOAT;
            if (value instanceof Double) return DOUBLE;
            if (value instanceof String) return STRING;
            if (value instanceof Serializable) return SERIALIZABLE;
            throw new TypeConversionException("Unsupported value type: " + value.getClass().getName());
        }

        /**
         * Searches the ten types one by one; a code that is not in the table, such as 11, throws
         * TypeConversionException.
         */
        static SupportedType of(int code) {
            for (SupportedType type : values()) {
                if (type.code == code) return type;
            }
            throw new TypeConversionException("Unknown value type code: " + code);
        }
    }

    private final SecureDatabase database;

    public SecureKeyValueStore(Context context, String storeName) {
        this.database = new SecureDatabase(context, storeName, 1, new DatabaseCallback() {
            @Override
            public void onCreate(SecureDatabase db) {
                // The value column has no declared type, so SQLite keeps each value in the storage
                // class it was written with, and the type code says how to read it back.
                db.execSql("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value, valueType INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SecureDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    /**
     * Opens the store with the key; a null or empty key uses the store's generated key.
     *
     * @throws OpenFailureException when the key does not open the store.
     */
    public void open(byte[] encryptionKey) {
        database.open(encryptionKey == null ? new byte[0] : encryptionKey);
    }

    /** The alias of the key the store generates when it is opened without one. */
    public String keyAlias() {
        return database.keyAlias();
    }

    public void close() {
        database.close();
    }

    /** Closes the store and deletes its file and generated key. */
    public void deleteStore(Context context) {
        database.delete(context);
    }

    /** Stores the value under the key, replacing what was there; a null value removes the key. */
    public void put(Object value, String key) {
        if (value == null) {
            remove(key);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        // The key goes in first, then the codec adds the value and its type code to the same row.
        SupportedType.of(value).codec.writeValue(values, value);
        database.insert(TABLE, values);
    }

    /** The value under the key as stored, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // The key is bound as a query argument, and the reader is closed however the method exits.
        try (CursorReader reader = database.rawQuery("SELECT value, valueType FROM " + TABLE + " WHERE key = ?", key)) {
            if (!reader.moveToFirst()) {
                return null;
            }
            // The type code is read from the underlying cursor because CursorReader has no integer
            // getter; the chosen codec then reads the value column of the same row.
            int code = ((android.database.Cursor) reader.delegate).getInt(reader.getColumnIndex("valueType"));
            return (T) SupportedType.of(code).codec.readValue(reader);
        }
    }

    private <T> T get(String key, Class<T> type) {
        Object value = get(key);
        // A stored value of another type fails here instead of being converted: an Integer read
        // through getLong throws TypeConversionException. A missing key comes back as null.
        if (value != null && !type.isInstance(value)) {
            throw new TypeConversionException("Value of " + key + " is a " + value.getClass().getSimpleName()
                    + ", not a " + type.getSimpleName());
        }
        return type.cast(value);
    }

    public String getString(String key) {
        return get(key, String.class);
    }

    public Integer getInt(String key) {
        return get(key, Integer.class);
    }

    public Long getLong(String key) {
        return get(key, Long.class);
    }

    public Boolean getBoolean(String key) {
        return get(key, Boolean.class);
    }

    public Double getDouble(String key) {
        return get(key, Double.class);
    }

    public byte[] getBytes(String key) {
        return get(key, byte[].class);
    }

    /**
     * There is no type check here; the cast to T happens where the caller assigns the result.
     */
    public <T extends Serializable> T getSerializable(String key) {
        return get(key);
    }

    public void remove(String key) {
        database.execSqlWithArgs("DELETE FROM " + TABLE + " WHERE key = ?", key);
    }

    /** Removes every key. */
    public void removeAll() {
        database.execSql("DELETE FROM " + TABLE);
    }

    public Set<String> keys() {
        Set<String> keys = new LinkedHashSet<>();
        try (CursorReader reader = database.rawQuery("SELECT key FROM " + TABLE)) {
            // A new cursor sits before the first row, so the first moveToNext reaches row one; an
            // empty table leaves the set empty.
            while (reader.moveToNext()) {
                keys.add(reader.getString("key"));
            }
        }
        return keys;
    }

    public Map<String, Object> asHashMap() {
        Map<String, Object> map = new HashMap<>();
        // Runs one query per key after the keys query, and the HashMap does not keep the order of
        // the keys.
        for (String key : keys()) {
            map.put(key, get(key));
        }
        return map;
    }
}
