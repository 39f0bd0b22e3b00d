/*
 * Immutable carrier of one boolean flag, fixed at construction.
 */
package com.torsavio.module.basecommon.event;

public final class FlagEvent {

    private final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return this.flag;
    }
}
