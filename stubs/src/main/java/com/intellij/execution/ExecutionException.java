// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public class ExecutionException extends Exception {
    public ExecutionException(@NotNull String message) {
        super(message);
    }
}
