// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.configurations;

import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RunProfile {
    @Nullable
    RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment);

    @NotNull
    String getName();

    @Nullable
    Icon getIcon();
}
