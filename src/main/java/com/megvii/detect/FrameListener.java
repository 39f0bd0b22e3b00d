package com.megvii.detect;

/**
 * Empty marker interface with no methods.
 */
public interface FrameListener {}
