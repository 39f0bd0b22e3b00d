package com.torsavio.module.basecommon.event;

/**
 * The unread count of pushed messages changed: the home page updates its red tip.
 */
public final class UnReadMsgUpdateEvent {
}
