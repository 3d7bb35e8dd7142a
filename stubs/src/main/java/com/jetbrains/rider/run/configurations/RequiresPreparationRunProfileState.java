// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run.configurations;

import com.intellij.execution.runners.ExecutionEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public interface RequiresPreparationRunProfileState {
    @NotNull
    Promise<?> prepareExecutionAsync(@NotNull ExecutionEnvironment environment);
}
