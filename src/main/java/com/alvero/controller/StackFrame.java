/*
 * An immutable call-stack frame holding class and method names, an optional file name and a line
 * number, where the value -2 marks a native method.
 */
package com.alvero.controller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StackFrame {

    @NotNull
    public final String className;
    @NotNull
    public final String methodName;
    @Nullable
    public final String fileName;
    public final int lineNumber;

    public StackFrame(@NotNull String className, @NotNull String methodName, @Nullable String fileName, int lineNumber) {
        if (className == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }
        if (methodName == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.lineNumber = lineNumber;
    }

    public boolean isNative() {
        // Only -2 counts as native; other values, including -1 and 0, do not.
        return lineNumber == -2;
    }
}
