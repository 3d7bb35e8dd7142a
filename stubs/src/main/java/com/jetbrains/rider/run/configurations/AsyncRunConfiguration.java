// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run.configurations;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public interface AsyncRunConfiguration {
    @NotNull
    Promise<RunProfileState> getStateAsync(@NotNull Executor executor, @NotNull ExecutionEnvironment environment);
}
