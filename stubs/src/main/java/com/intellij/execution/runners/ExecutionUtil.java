// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.rider.run.PatchCommandLineExtension;
import com.jetbrains.rider.runtime.DotNetRuntime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import standin.ProcessState;

public final class ExecutionUtil {
    private static final ExtensionPointName<PatchCommandLineExtension> PATCH_COMMAND_LINE =
        ExtensionPointName.create("com.intellij.rider.patchCommandLine");

    private ExecutionUtil() {
    }

    @Nullable
    public static ExecutionEnvironmentBuilder createEnvironment(@NotNull Executor executor, @NotNull RunnerAndConfigurationSettings settings) {
        RunConfiguration configuration = settings.getConfiguration();
        // Never null in this stub, even when no runner matches; the platform's version returns
        // null then.
        return new ExecutionEnvironmentBuilder(configuration.getProject(), executor)
            .runnerAndSettings(ProgramRunner.getRunner(executor.getId(), configuration), settings);
    }

    /**
     * Lets every registered patcher patch the command line, starts it and announces the result on
     * the project's message bus.
     */
    public static void runConfiguration(@NotNull RunnerAndConfigurationSettings configuration, @NotNull Executor executor) {
        ExecutionEnvironment environment = createEnvironment(executor, configuration).build();
        try {
            // The state is run directly here, bypassing the runner; the platform hands the
            // environment to ExecutionManager, which lets the runner start it.
            RunProfileState state = environment.getRunProfile().getState(executor, environment);
            if (state instanceof ProcessState) {
                for (PatchCommandLineExtension patcher : PATCH_COMMAND_LINE.getExtensionList()) {
                    patcher.patchRunCommandLine(((ProcessState) state).getCommandLine(), new DotNetRuntime(), environment.getProject());
                }
            }
            DefaultProgramRunnerKt.showRunContent(state.execute(executor, environment.getRunner()), environment);
        } catch (ExecutionException e) {
            System.err.println(e.getMessage());
            environment.getProject().getMessageBus().syncPublisher(ExecutionManager.EXECUTION_TOPIC)
                .processNotStarted(executor.getId(), environment);
        }
    }
}
