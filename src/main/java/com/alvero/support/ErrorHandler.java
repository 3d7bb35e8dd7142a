package com.alvero.support;

/**
 * Marks an internal error that must never happen.
 */
public final class ErrorHandler {
    public static void fail() {
        throw new AssertionError();
    }
}
