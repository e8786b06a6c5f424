/*
 * Holds a map from Key to LoadPath and one atomically replaceable Key, plus a shared empty load
 * path. The empty path has every type set to Object and one decode path with an empty decoder
 * list.
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import app.key.Key;

import app.util.ArrayMap;
import app.util.ObjectPool;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("all")
public final class LoadPathCache {
    // Load path holding a single decode path that has no decoders.
    public static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
            new LoadPath<>(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath<>(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new ObjectPool<>(),
                                    null)),
                    null);
    /**
     * Maps each Key to its LoadPath; this class exposes the map but adds no locking around it.
     */
    public final ArrayMap<Key, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    /**
     * Starts as null; get, set and compareAndSet read or replace the held Key atomically.
     */
    public final AtomicReference<Key> currentKey = new AtomicReference<>();
}
