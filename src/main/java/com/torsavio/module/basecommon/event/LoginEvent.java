/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.torsavio.module.basecommon.event;

public final class LoginEvent {
}
