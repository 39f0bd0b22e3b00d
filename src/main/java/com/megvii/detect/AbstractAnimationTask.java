/*
 * Empty abstract base class that declares no fields or methods of its own.
 */
package com.megvii.detect;

public abstract class AbstractAnimationTask {}
