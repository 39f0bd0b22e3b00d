// Stand-in for the Tencent map SDK visualization utilities (a renderer SDK not run here): an aggregation (heat) layer.
package com.tencent.map.sdk.utilities.visualization.aggregation;

public class AggregationOverlay {
    private boolean removed;

    /**
     * remove only sets a flag here; the real overlay is also taken off the map.
     */
    public void remove() { removed = true; }

    public boolean isRemoved() { return removed; }
}
