/*
 * Wraps a protobuf table of version requirements and looks them up by index, returning null when
 * the index is out of range. The create method reuses one shared empty instance whenever the table
 * has no requirements.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class VersionRequirementTable private constructor(private val requirements: List<ProtoBuf.VersionRequirement>) {
    fun get(i: Int): ProtoBuf.VersionRequirement? = requirements.getOrNull(i)

    companion object {
        private val EMPTY = VersionRequirementTable(listOf())

        val empty: VersionRequirementTable
            get() = EMPTY

        fun create(table: ProtoBuf.VersionRequirementTable): VersionRequirementTable =
            if (table.requirementCount == 0) empty else VersionRequirementTable(table.requirementList)
    }
}
