/*
 * Holds no members; EventBusHelper checks the greenrobot Subscribe annotation, not this class.
 */
package com.torsavio.module.basecommon.event;

public final class Subscribe {
}
