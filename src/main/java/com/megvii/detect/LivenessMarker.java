/*
 * Declares an empty marker interface; implementing it adds no methods or behavior.
 */
package com.megvii.detect;

public interface LivenessMarker {}
