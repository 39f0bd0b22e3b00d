/*
 * Represents a version as integer components, checks it against the current version, and reads it
 * from a binary stream.
 */
package com.bralevex.library

import java.io.DataInputStream
import java.io.InputStream

class VersionNumber(vararg numbers: Int) : BaseVersion(numbers.copyOf()) {

    fun isCompatible(): Boolean {
        return isCompatibleWith(CURRENT_VERSION)
    }

    companion object {

        @JvmField
        val EMPTY = VersionNumber()

        @JvmField
        val CURRENT_VERSION = VersionNumber(1, 0, 7)

        // Reads a count followed by that many version components.
        fun read(stream: InputStream): VersionNumber {
            val inputStream = DataInputStream(stream)
            // A count of zero or less gives an empty range, and so a version with no components.
            val numbers = (1..inputStream.readInt()).map { inputStream.readInt() }.toIntArray()
            return VersionNumber(*numbers)
        }
    }
}
