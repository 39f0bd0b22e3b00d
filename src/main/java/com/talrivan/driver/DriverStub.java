/*
 * Holds one shared instance, reached through INSTANCE; the private constructor allows no other.
 */
package com.talrivan.driver;

public final class DriverStub {
    public static final DriverStub INSTANCE = new DriverStub();

    private DriverStub() {
    }

    public final void reset() {
    }
}
