/*
 * Extends the Kotlin reflection CallableMemberDescriptor with one operation. That operation builds
 * a copy of the descriptor from replacement dispatch and extension receivers, parameter data and a
 * pair.
 */
package com.bralevex.library;

import java.util.List;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface CopyableDescriptor extends CallableMemberDescriptor {
    CopyableDescriptor copy(kotlin.reflect.jvm.internal.impl.types.u3b56 newDispatchReceiverParameter,
                            List<ParameterData> list,
                            kotlin.reflect.jvm.internal.impl.types.u3b56 newExtensionReceiverParameter,
                            Pair<kotlin.reflect.jvm.internal.impl.descriptors.u2dd1.u2dd1_2<?>, ?> pair);
}
