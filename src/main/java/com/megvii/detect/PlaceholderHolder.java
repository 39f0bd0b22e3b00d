/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.megvii.detect;

public class PlaceholderHolder {
}
