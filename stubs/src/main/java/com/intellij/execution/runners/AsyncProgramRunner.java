// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public abstract class AsyncProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
    @Override
    public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
        execute(environment, (Callback) null);
    }

    public void execute(@NotNull ExecutionEnvironment environment, @Nullable Callback callback) throws ExecutionException {
        RunProfileState state = environment.getRunProfile().getState(environment.getExecutor(), environment);
        if (state != null) {
            execute(environment, callback, state);
        }
    }

    private void execute(@NotNull ExecutionEnvironment environment, @Nullable Callback callback, @NotNull RunProfileState state) throws ExecutionException {
        // In this stub the descriptor only reaches the callback; the platform's runner starts
        // through ExecutionManager, which also shows it as run content.
        execute(environment, state).then(descriptor -> {
            if (callback != null) {
                callback.processStarted(descriptor);
            }
            return null;
        });
    }

    @NotNull
    protected abstract Promise<RunContentDescriptor> execute(@NotNull ExecutionEnvironment environment, @NotNull RunProfileState state) throws ExecutionException;
}
