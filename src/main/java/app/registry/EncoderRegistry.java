/*
 * Stores CodecEntry items, each holding an input type, an output type and a Transcoder, in lists
 * grouped by a string key. entriesFor creates a key's list on first use and returns that same
 * list, so callers add entries directly to it. findMatching walks the keys in first-seen order and
 * collects distinct output types. Both methods synchronize on the registry instance.
 */
package app.registry;

import app.codec.Transcoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("all")
public final class EncoderRegistry {
    /**
     * Each key appears once, in the order entriesFor first saw it; findMatching follows this
     * order.
     */
    public final ArrayList keys = new ArrayList<>();
    public final HashMap entriesByKey = new HashMap<>();

    /**
     * Calling twice with one key returns the same list instance.
     */
    public final synchronized List<CodecEntry<?, ?>> entriesFor(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List entries = (List) entriesByKey.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            entriesByKey.put(key, entries);
        }
        return entries;
    }

    /**
     * An entry counts when its input type is klass or a supertype of it and its output type is
     * cls2 or a subtype. Example: klass ArrayList with an entry from Object to String and cls2
     * CharSequence; both tests pass, so String is added once.
     */
    public final synchronized ArrayList findMatching(Class klass, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            // A key with no list in the map is passed over.
            List list = (List) entriesByKey.get((String) it.next());
            if (list != null) {
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    CodecEntry<?, ?> codecEntry = (CodecEntry<?, ?>) it2.next();
                    if (codecEntry.inputType.isAssignableFrom(klass)
                            && cls2.isAssignableFrom(codecEntry.outputType)
                            && !arrayList.contains(codecEntry.outputType)) {
                        arrayList.add(codecEntry.outputType);
                    }
                }
            }
        }
        return arrayList;
    }

    public static final class CodecEntry<T, R> {
        public final Class<T> inputType;
        public final Class<R> outputType;
        public final Transcoder<T, R> codec;

        public CodecEntry(Class<T> inputType, Class<R> outputType, Transcoder<T, R> codec) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.codec = codec;
        }
    }
}
