// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExecutionEnvironmentBuilder {
    private final Project myProject;
    private final Executor myExecutor;
    private ProgramRunner<?> myRunner;
    private RunnerAndConfigurationSettings mySettings;
    private RunProfile myRunProfile;

    public ExecutionEnvironmentBuilder(@NotNull Project project, @NotNull Executor executor) {
        myProject = project;
        myExecutor = executor;
    }

    @NotNull
    public ExecutionEnvironmentBuilder runnerAndSettings(@Nullable ProgramRunner<?> runner, @NotNull RunnerAndConfigurationSettings settings) {
        myRunner = runner;
        mySettings = settings;
        myRunProfile = settings.getConfiguration();
        return this;
    }

    @NotNull
    public ExecutionEnvironmentBuilder runner(@NotNull ProgramRunner<?> runner) {
        myRunner = runner;
        return this;
    }

    @NotNull
    public ExecutionEnvironmentBuilder runProfile(@NotNull RunProfile runProfile) {
        myRunProfile = runProfile;
        return this;
    }

    @NotNull
    public ExecutionEnvironment build() {
        // Builds even with no runner, whereas the platform's builder throws IllegalStateException
        // when no runner is set or found.
        return new ExecutionEnvironment(myExecutor, myRunner, mySettings, myRunProfile, myProject, null);
    }
}
