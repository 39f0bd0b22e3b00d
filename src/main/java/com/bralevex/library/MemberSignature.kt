/*
 * Value type that wraps a string key for a field or a method and is compared and hashed by that
 * string alone. The constructor is private, so instances come only from the companion factories.
 * Fields join name and descriptor with '#', methods concatenate them directly, and addParameter
 * appends '@' and an index to an existing key. fromMethod resolves the name and descriptor through
 * a NameResolver, and fromJvmMemberSignature picks the field or method form.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

class MemberSignature {
    private val signature: String
    fun getSignature(): String {
        return signature
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberSignature) return false
        if (signature != other.signature) return false
        return true
    }

    override fun hashCode(): Int {
        return signature.hashCode()
    }

    override fun toString(): String {
        return "MemberSignature(signature=$signature)"
    }

    private constructor(signature: String) {
        this.signature = signature
    }

    companion object {
        fun fromFieldNameAndDesc(name: String, desc: String): MemberSignature {
            // For example, name "x" and desc "I" give "x#I".
            return MemberSignature("$name#$desc")
        }

        fun fromMethodNameAndDesc(name: String, desc: String): MemberSignature {
            // JVM method descriptors start with '(', so no separator is needed: "foo" and "(I)V"
            // give "foo(I)V".
            return MemberSignature(name + desc)
        }

        fun fromMethod(
            nameResolver: NameResolver,
            signature: JvmProtoBuf.JvmMethodSignature
        ): MemberSignature {
            return fromMethodNameAndDesc(
                nameResolver.getString(signature.name),
                nameResolver.getString(signature.desc)
            )
        }

        fun fromJvmMemberSignature(signature: JvmMemberSignature): MemberSignature {
            return when (signature) {
                is JvmMemberSignature.Method -> fromMethodNameAndDesc(
                    signature.name,
                    signature.desc
                )
                is JvmMemberSignature.Field -> fromFieldNameAndDesc(
                    signature.name,
                    signature.desc
                )
            }
        }

        fun addParameter(signature: MemberSignature, parameterIndex: Int): MemberSignature {
            // For example, "foo(I)V" with index 0 gives "foo(I)V@0".
            return MemberSignature("${signature.getSignature()}@$parameterIndex")
        }
    }
}
