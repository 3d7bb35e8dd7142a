/*
 * Checks that throw: fail for a state that must not be reached, notNullElements for an array that
 * must hold no null.
 */
package com.alvero.support;

import org.jetbrains.annotations.NotNull;

/**
 * Argument and state checks that throw instead of returning.
 */
public final class Checks {
    public static void fail() {
        throw new AssertionError();
    }

    public static void notNullElements(@NotNull Object[] array) {
        for (int i = 0; i < array.length; i++) {
            // Reports the first null found, e.g. {a, null, null} gives "Element at index 1 is
            // null".
            if (array[i] == null) {
                throw new IllegalArgumentException("Element at index " + i + " is null");
            }
        }
    }
}
