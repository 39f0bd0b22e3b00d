// Stand-in for the liveness SDK's native frame cache (JNI, not available here), in plain Java: NV21
// frames kept in numbered caches (4 is the action cache) until a recorder takes them.
package com.evvemex.csg.lv5.lib.jni;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FaceDataCache {

    private static final Map<Integer, ArrayDeque<byte[]>> CACHES = new HashMap<>();

    private FaceDataCache() {
    }

    private static ArrayDeque<byte[]> cache(int id) {
        ArrayDeque<byte[]> frames = CACHES.get(id);
        if (frames == null) {
            CACHES.put(id, frames = new ArrayDeque<>());
        }
        return frames;
    }

    /** Keeps a copy of the frame at the end of the cache; index and timestamp are not kept. */
    public static synchronized void setNV21Data(int cacheId, int index, long timestamp, byte[] data) {
        if (data != null) {
            cache(cacheId).add(data.clone());
        }
    }

    /** The number of frames in the action cache, which a batch recorder copies next. */
    public static synchronized int copyActionData() {
        return cache(4).size();
    }

    /** Removes and returns up to max frames, oldest first. */
    public static synchronized List<byte[]> takeNV21Data(int cacheId, int max) {
        List<byte[]> frames = new ArrayList<>();
        ArrayDeque<byte[]> cache = cache(cacheId);
        while (frames.size() < max && !cache.isEmpty()) {
            frames.add(cache.poll());
        }
        return frames;
    }

    public static synchronized void clearNV21CacheSize(int cacheId) {
        cache(cacheId).clear();
    }

    /** The engine's best image of an action step; null, as the engine that picks it is not here. */
    public static synchronized byte[] getActionStepImageBest(int step, int cacheId) {
        return null;
    }
}
