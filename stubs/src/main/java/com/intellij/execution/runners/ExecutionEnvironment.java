// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutionEnvironment {
    private final Executor myExecutor;
    private final ProgramRunner<?> myRunner;
    private final RunnerAndConfigurationSettings mySettings;
    private final RunProfile myRunProfile;
    private final Project myProject;
    private final RunnerSettings myRunnerSettings;

    public ExecutionEnvironment(@NotNull Executor executor, @Nullable ProgramRunner<?> runner, @Nullable RunnerAndConfigurationSettings settings,
                                @NotNull RunProfile runProfile, @NotNull Project project, @Nullable RunnerSettings runnerSettings) {
        myExecutor = executor;
        myRunner = runner;
        mySettings = settings;
        myRunProfile = runProfile;
        myProject = project;
        myRunnerSettings = runnerSettings;
    }

    @NotNull
    public Executor getExecutor() {
        return myExecutor;
    }

    /**
     * Returns null when the environment was built without a runner, which this stub allows; the
     * platform's environment always holds a runner.
     */
    @NotNull
    public ProgramRunner<?> getRunner() {
        return myRunner;
    }

    @Nullable
    public RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
        return mySettings;
    }

    @NotNull
    public RunProfile getRunProfile() {
        return myRunProfile;
    }

    @NotNull
    public Project getProject() {
        return myProject;
    }

    @Nullable
    public RunnerSettings getRunnerSettings() {
        return myRunnerSettings;
    }
}
