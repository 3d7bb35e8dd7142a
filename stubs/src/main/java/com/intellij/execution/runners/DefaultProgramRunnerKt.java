// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.ui.RunContentDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultProgramRunnerKt {
    private DefaultProgramRunnerKt() {
    }

    /**
     * Announces the started process on the project's message bus; there is no console to show.
     */
    @Nullable
    public static RunContentDescriptor showRunContent(@Nullable ExecutionResult executionResult, @NotNull ExecutionEnvironment environment) {
        if (executionResult == null) {
            return null;
        }
        environment.getProject().getMessageBus().syncPublisher(ExecutionManager.EXECUTION_TOPIC)
            .processStarted(environment.getExecutor().getId(), environment, executionResult.getProcessHandler());
        return new RunContentDescriptor(executionResult.getProcessHandler());
    }
}
