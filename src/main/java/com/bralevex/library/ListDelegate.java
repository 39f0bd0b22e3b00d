/*
 * Contract for a list source that is read by chunk, by index range or whole, searched, and edited
 * by insertion or range replacement.
 */
package com.bralevex.library;

import java.util.List;

public interface ListDelegate {
    List<?> getChunk(int chunkIndex);

    List<?> getRange(int fromIndex, int toIndex);

    List<?> getAll();

    boolean hasMore();

    boolean isEmpty();

    int indexOf(Object data);

    int insertAt(int index, Object data);

    int replaceRange(int fromIndex, int toIndex, Object replacement);
}
