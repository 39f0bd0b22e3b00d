/*
 * Pairs an annotation set with a property descriptor as a FieldDescriptor; annotation storage and
 * lookup come from AnnotatedImpl, and the property is held privately.
 */
package com.bralevex.library

import kotlin.reflect.jvm.internal.impl.descriptors.FieldDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotatedImpl
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

class BackingFieldAnnotationDescriptor(
        annotations: Annotations,
        private val correspondingProperty: PropertyDescriptor
) : AnnotatedImpl(annotations), FieldDescriptor {
}
