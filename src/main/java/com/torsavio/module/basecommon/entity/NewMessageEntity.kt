/*
 * Tallies push and system messages, one count per call to setNewMessageType; hasNew turns true
 * once either tally is above zero, and both start at zero.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NewMessageEntity {
    var pushMessageCount = 0;
    var systemMessageCount = 0;


    fun hasNew(): Boolean {
        return systemMessageCount > 0 || pushMessageCount > 0
    }

    fun setNewMessageType(isPush: Boolean) {
        if (isPush) {
            pushMessageCount++;
        } else {
            systemMessageCount++;
        }
    }
}
