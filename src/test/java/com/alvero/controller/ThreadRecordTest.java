/*
 * Checks that ThreadRecord rejects a frame array containing null, naming its index, and that
 * StackFrame counts only line -2 as native.
 */
package com.alvero.controller;

import static org.junit.Assert.*;

import org.junit.Test;

public class ThreadRecordTest {
    @Test
    public void nullFrameRejected() {
        StackFrame frame = new StackFrame("C", "run", "C.cs", 10);
        // Repeating the same frame is accepted; only the null at index 2 fails.
        StackFrame[] frames = {frame, frame, null};
        assertEquals("Element at index 2 is null", assertThrows(IllegalArgumentException.class,
            () -> new ThreadRecord(1, "main", null, 0, 5, false, frames)).getMessage());
    }

    @Test
    public void onlyLineMinusTwoIsNative() {
        assertTrue(new StackFrame("C", "m", null, -2).isNative());
        for (int line : new int[] {-1, -3, 0, 2}) {
            assertFalse(new StackFrame("C", "m", "C.cs", line).isNative());
        }
    }
}
