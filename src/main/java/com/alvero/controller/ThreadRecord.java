/*
 * Holds one thread's identity, scheduling attributes and stack frames. The constructor rejects a
 * null name or frames array and passes the array to Checks.notNullElements before storing it.
 */
package com.alvero.controller;

import com.alvero.support.Checks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThreadRecord {

    public final long threadId;
    @NotNull
    public final String name;
    @Nullable
    public final String description;
    public final long startTime;
    public final int priority;
    public final boolean daemon;
    /**
     * Carries no nullability annotation, but the constructor rejects null.
     */
    public final StackFrame[] stackFrames;

    public ThreadRecord(long threadId, @NotNull String name, @Nullable String description, long startTime, int priority, boolean daemon, @NotNull StackFrame[] frames) {
        if (name == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }
        if (frames == null) {
            throw new IllegalArgumentException("Parameter 7 must not be null");
        }
        Checks.notNullElements(frames);
        this.threadId = threadId;
        this.name = name;
        this.description = description;
        this.startTime = startTime;
        this.priority = priority;
        this.daemon = daemon;
        // The array is stored without a copy, so later changes the caller makes to it show through
        // this field.
        this.stackFrames = frames;
    }
}
