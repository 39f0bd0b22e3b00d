/*
 * Wraps one integer type code in a read-only property.
 */
package com.torsavio.module.basecommon.event

class EventConstants(val TYPE: Int) {

    companion object
}
