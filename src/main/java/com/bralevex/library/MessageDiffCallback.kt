/*
 * DiffUtil item callback for a mixed list of SystemMessage and EventMessage.
 */
package com.bralevex.library

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage

/**
 * Home page messages are the same item when they are of one kind with the same id (msgId of a
 * system message, messageNo of an event message); their contents are the same when the data
 * classes are equal and the pinned flag did not change.
 */
class MessageDiffCallback : DiffUtil.ItemCallback<CommonMessage>() {

    override fun areItemsTheSame(oldItem: CommonMessage, newItem: CommonMessage): Boolean {
        return when {
            // Items of different kinds, or of other CommonMessage types, are never the same item,
            // so DiffUtil removes the old one and inserts the new one.
            oldItem is SystemMessage && newItem is SystemMessage -> oldItem.msgId == newItem.msgId
            oldItem is EventMessage && newItem is EventMessage -> oldItem.messageNo == newItem.messageNo
            else -> false
        }
    }

    /**
     * Silences the lint check on == here; contents are compared with the items' own equals.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: CommonMessage, newItem: CommonMessage): Boolean {
        // type is checked besides equals, so a change in type redraws the row even where equals
        // ignores it.
        return oldItem == newItem && oldItem.type == newItem.type
    }
}
