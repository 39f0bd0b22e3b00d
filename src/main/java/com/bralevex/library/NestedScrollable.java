/*
 * Lets callers check whether nested scrolling is enabled and stop an ongoing nested scroll.
 */
package com.bralevex.library;

public interface NestedScrollable {
    boolean isNestedScrollingEnabled();

    void stopNestedScroll();
}
