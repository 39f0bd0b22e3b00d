// Stand-in for the liveness SDK's native frame cache (JNI, not available here), in plain Java: NV21
// frames put in a numbered cache (4 is the action cache) go to each recorder reading that cache, and
// wait in its queue until it takes them.
package com.evvemex.csg.lv5.lib.jni;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FaceDataCache {

    private static final Map<Integer, List<ArrayDeque<byte[]>>> READERS = new HashMap<>();

    private FaceDataCache() {
    }

    private static List<ArrayDeque<byte[]>> readers(int cacheId) {
        List<ArrayDeque<byte[]>> list = READERS.get(cacheId);
        if (list == null) {
            READERS.put(cacheId, list = new ArrayList<>());
        }
        return list;
    }

    /** A new reader of the cache: the queue of the frames put in it from now on. */
    public static synchronized ArrayDeque<byte[]> open(int cacheId) {
        ArrayDeque<byte[]> queue = new ArrayDeque<>();
        readers(cacheId).add(queue);
        return queue;
    }

    public static synchronized void close(int cacheId, ArrayDeque<byte[]> queue) {
        readers(cacheId).remove(queue);
    }

    /** A copy of the frame goes to each reader of the cache; index and timestamp are not kept. */
    public static synchronized void setNV21Data(int cacheId, int index, long timestamp, byte[] data) {
        byte[] copy = data == null ? null : data.clone();
        for (ArrayDeque<byte[]> queue : readers(cacheId)) {
            if (copy != null) {
                queue.add(copy);
            }
        }
    }

    /** The number of frames waiting in the action cache for its reader, the batch it copies next. */
    public static synchronized int copyActionData() {
        List<ArrayDeque<byte[]>> list = readers(4);
        return list.isEmpty() ? 0 : list.get(0).size();
    }

    /** Removes and returns up to max frames of the reader's queue, oldest first. */
    public static synchronized List<byte[]> take(ArrayDeque<byte[]> queue, int max) {
        List<byte[]> frames = new ArrayList<>();
        while (frames.size() < max && !queue.isEmpty()) {
            frames.add(queue.poll());
        }
        return frames;
    }

    public static synchronized void clearNV21CacheSize(int cacheId) {
        for (ArrayDeque<byte[]> queue : readers(cacheId)) {
            queue.clear();
        }
    }

    /** The engine's best image of an action step; null, as the engine that picks it is not here. */
    public static synchronized byte[] getActionStepImageBest(int step, int cacheId) {
        return null;
    }
}
