/*
 * Both fields are mutable and start as null. With a null key, agreeing records nothing.
 */
package com.bralevex.library.login.protocol

/**
 * One consent text built by ProtocolUtil: [protocol] is the text shown in ProtocolDialog and [key]
 * the preference flag that is set once the user agrees, so the dialog is not shown again.
 */
class Protocol {

    var key: String? = null

    var protocol: CharSequence? = null
}
