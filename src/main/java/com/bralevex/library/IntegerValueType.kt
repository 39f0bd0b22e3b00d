/*
 * Supplies a type for an integer literal to Kotlin's reflection type model. Its supertypes come
 * from the list passed in, its built-ins from the module, and refine returns this same instance.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

/**
 * Type constructor for an integer literal value; it is not denotable and has no parameters.
 */
class IntegerValueType(
    private var value: Long,
    private val module: ModuleDescriptor,
    private val supertypes: java.util.ArrayList<KotlinType>
) : TypeConstructor {

    override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

    /**
     * No class declares this type, so there is no descriptor to return.
     */
    override fun getDeclarationDescriptor(): Nothing? = null

    /**
     * The list passed to the constructor is returned as is, so later changes to that list show
     * through here.
     */
    override fun getSupertypes(): Collection<KotlinType> = supertypes

    override fun isDenotable(): Boolean = false

    override fun getBuiltIns(): KotlinBuiltIns = module.builtIns

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this

    /**
     * A value of 42 prints as IntegerValueType(42).
     */
    override fun toString(): String = "IntegerValueType($value)"
}
