/*
 * Pairs a Class with a Decoder for that class in Entry, next to a raw list. Because the list is
 * raw, nothing checks the type of its elements at compile time.
 */
package app.registry;

import app.codec.Decoder;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class DecoderEntries {
    public final ArrayList entries = new ArrayList<>();

    public static final class Entry<T> {
        public final Class<T> type;
        public final Decoder<T> decoder;

        public Entry(Class<T> type, Decoder<T> decoder) {
            this.type = type;
            this.decoder = decoder;
        }
    }
}
