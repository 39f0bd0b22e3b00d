/*
 * Holds two ints; the fields are package-private and not final, so same-package code can change
 * them after construction.
 */
package com.torsavio.module.basecommon.event;

public class IntPair {
    int first;
    int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
