/*
 * Prints an error message, and its stack trace when one is given, to standard error.
 */
package com.alvero.support.log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes errors to standard error.
 */
public final class Logger {
    public static void error(@NotNull String message, @Nullable Throwable t) {
        // Locking System.err keeps the message and the trace together when several threads log;
        // AgentLog locks the same object.
        synchronized (System.err) {
            System.err.println(message);
            if (t != null) {
                t.printStackTrace();
            }
        }
    }
}
