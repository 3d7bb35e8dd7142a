// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.project.Project;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rider.runtime.DotNetRuntime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public interface PatchCommandLineExtension {
    @NotNull
    Promise<WorkerRunInfo> patchDebugCommandLine(@NotNull Lifetime lifetime, @NotNull WorkerRunInfo workerRunInfo, @NotNull Project project);

    @Nullable
    ProcessListener patchRunCommandLine(@NotNull GeneralCommandLine commandLine, @NotNull DotNetRuntime dotNetRuntime, @NotNull Project project);
}
