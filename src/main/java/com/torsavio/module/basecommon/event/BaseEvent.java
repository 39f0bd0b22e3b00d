/*
 * Empty base class, so subclasses inherit no fields or methods.
 */
package com.torsavio.module.basecommon.event;

public class BaseEvent {
}
