// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

public final class ExecutionManager {
    public static final Topic<ExecutionListener> EXECUTION_TOPIC = new Topic<>("configuration executed", ExecutionListener.class);

    private ExecutionManager() {
    }

    @NotNull
    public static ExecutionManager getInstance(@NotNull Project project) {
        return new ExecutionManager();
    }

    /**
     * Runs the environment's runner; a launch that fails is reported as not started.
     */
    public void restartRunProfile(@NotNull ExecutionEnvironment environment) {
        try {
            environment.getRunner().execute(environment);
        } catch (ExecutionException e) {
            System.err.println(e.getMessage());
            environment.getProject().getMessageBus().syncPublisher(EXECUTION_TOPIC)
                .processNotStarted(environment.getExecutor().getId(), environment);
        }
    }
}
