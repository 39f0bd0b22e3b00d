/*
 * Declares no members, so an instance carries no data beyond its type.
 */
package com.torsavio.module.basecommon.event;

public final class MessageEvent {
}
