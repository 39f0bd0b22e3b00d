/*
 * Wraps one string value in a UtilHolder subclass and adds no members of its own.
 */
package com.bralevex.library

class TextContent (val value: String) : UtilHolder() {

}
