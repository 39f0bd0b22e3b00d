package com.torsavio.module.basecommon.event;

/**
 * A system message arrived: the home page reloads its latest message and work state.
 */
public final class SystemMsgEvent {
}
