// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.SettingsEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProgramRunner<Settings extends RunnerSettings> {
    ExtensionPointName<ProgramRunner<?>> PROGRAM_RUNNER_EP = ExtensionPointName.create("com.intellij.programRunner");

    /**
     * The first registered runner that can run the profile under the executor, or null.
     */
    @Nullable
    static ProgramRunner<?> getRunner(@NotNull String executorId, @NotNull RunProfile settings) {
        for (ProgramRunner<?> runner : PROGRAM_RUNNER_EP.getExtensionList()) {
            if (runner.canRun(executorId, settings)) {
                return runner;
            }
        }
        return null;
    }

    @NotNull
    String getRunnerId();

    boolean canRun(@NotNull String executorId, @NotNull RunProfile profile);

    @Nullable
    default Settings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider) {
        return null;
    }

    @Nullable
    default SettingsEditor<Settings> getSettingsEditor(@NotNull Executor executor, @NotNull RunConfiguration configuration) {
        return null;
    }

    void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException;

    interface Callback {
        void processStarted(RunContentDescriptor descriptor);
    }
}
