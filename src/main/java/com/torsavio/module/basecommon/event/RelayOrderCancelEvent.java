package com.torsavio.module.basecommon.event;

/**
 * Posted when a relay (chained) order is cancelled after it was dispatched; the type is the signal.
 */
public final class RelayOrderCancelEvent {
}
