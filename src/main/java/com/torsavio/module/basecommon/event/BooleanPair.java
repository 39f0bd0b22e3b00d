/*
 * Immutable holder of two booleans, set once in the constructor and only read back through the two
 * getters.
 */
package com.torsavio.module.basecommon.event;

public final class BooleanPair {
    private final boolean first;
    private final boolean second;

    public BooleanPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public final boolean getSecond() {
        return this.second;
    }

    public final boolean getFirst() {
        return this.first;
    }
}
