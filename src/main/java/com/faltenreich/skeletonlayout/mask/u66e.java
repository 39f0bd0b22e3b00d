/*
 * Declares an interface whose nested class holds static methods that take an instance and do
 * nothing.
 */
package com.faltenreich.skeletonlayout.mask;

public interface u66e {

  // default no-op implementations
  final class u2dd1 {

    public static void ᔚ(u66e mask) {
    }

    public static void ⷑ(u66e mask) {
    }

    public static void 㹷(u66e mask) {
    }
  }
}
