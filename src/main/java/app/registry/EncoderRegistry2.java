/*
 * Keeps a list of EncoderEntry pairs. findEncoder returns the first entry whose type is the
 * requested class or a supertype of it, so list order decides which encoder wins when several
 * match. It returns null when none match.
 */
package app.registry;

import app.codec.Encoder;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class EncoderRegistry2 {
    public final ArrayList entries = new ArrayList<>();

    public final <Z> Encoder<Z> findEncoder(Class<Z> type) {
        synchronized (this) {
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                EncoderEntry entry = (EncoderEntry) entries.get(i);
                // Example: with entries for Object then String, findEncoder(String.class) returns
                // the Object encoder, since that entry comes first and Object is assignable from
                // String.
                if (entry.type.isAssignableFrom(type)) {
                    return entry.encoder;
                }
            }
            return null;
        }
    }

    public static final class EncoderEntry<T> {
        public final Class<T> type;
        public final Encoder<T> encoder;

        public EncoderEntry(Class<T> type, Encoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
