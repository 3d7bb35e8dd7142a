// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;

public interface ExecutionListener extends EventListener {
    default void processStarted(@NotNull String executorId, @NotNull ExecutionEnvironment env, @NotNull ProcessHandler handler) {
    }

    default void processNotStarted(@NotNull String executorId, @NotNull ExecutionEnvironment env) {
    }
}
