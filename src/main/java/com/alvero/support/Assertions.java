package com.alvero.support;

/**
 * Marks a state that must never be reached.
 */
public final class Assertions {
    public static void fail() {
        throw new AssertionError();
    }
}
