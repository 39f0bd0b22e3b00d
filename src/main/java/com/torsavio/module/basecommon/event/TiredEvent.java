package com.torsavio.module.basecommon.event;

/**
 * Fatigue-driving notice: the home page queries the fatigue state on the next work state change.
 */
public final class TiredEvent {
}
