// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run.configurations.launchSettings;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.jetbrains.rider.run.configurations.AsyncRunConfiguration;
import com.jetbrains.rider.run.configurations.launchSettings.iisexpress.IisExpressRunProfileState;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * A launch-settings profile that IIS Express serves: its state runs the given command.
 */
public class LaunchSettingsConfiguration implements RunConfiguration, AsyncRunConfiguration {
    private final Project myProject;
    private final LaunchSettingsConfigurationParameters myParameters;
    private final List<String> myCommand;

    /**
     * Rider's configuration takes no command list. Here the command is passed in, and getState
     * wraps it in an IIS Express state whatever the profile.
     */
    public LaunchSettingsConfiguration(@NotNull Project project, @NotNull LaunchSettingsConfigurationParameters parameters, @NotNull List<String> command) {
        myProject = project;
        myParameters = parameters;
        myCommand = command;
    }

    @NotNull
    public LaunchSettingsConfigurationParameters getParameters() {
        return myParameters;
    }

    @NotNull
    @Override
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        return new IisExpressRunProfileState(new GeneralCommandLine(myCommand));
    }

    @NotNull
    @Override
    public Promise<RunProfileState> getStateAsync(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        return Promises.resolvedPromise(getState(executor, environment));
    }

    @NotNull
    @Override
    public String getName() {
        return myParameters.getProfileName();
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return null;
    }

    @NotNull
    @Override
    public Project getProject() {
        return myProject;
    }
}
