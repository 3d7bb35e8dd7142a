/*
 * Hooks Rider's command-line patching so that a run started by YkDotNetProgramRunner gets the
 * profiler variables. The static ourAgentEnvironment works as a one-shot handoff: the runner sets
 * it, and the next patchRunCommandLine call applies and clears it, leaving later runs untouched.
 * Debug launches pass through unchanged.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.project.Project;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rider.run.PatchCommandLineExtension;
import com.jetbrains.rider.run.WorkerRunInfo;
import com.jetbrains.rider.runtime.DotNetRuntime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class YkCmdPatcher implements PatchCommandLineExtension {
  public static @Nullable YkAgentEnvironment ourAgentEnvironment =
      null;

  @NotNull
  @Override
  public Promise<WorkerRunInfo> patchDebugCommandLine(
      @NotNull Lifetime lifetime,
      @NotNull WorkerRunInfo workerRunInfo,
      @NotNull Project project
  ) {
    return Promises.resolvedPromise(workerRunInfo);
  }

  @Nullable
  @Override
  public ProcessListener patchRunCommandLine(
      @NotNull GeneralCommandLine generalCommandLine,
      @NotNull DotNetRuntime runtime,
      @NotNull Project project
  ) {
    if (ourAgentEnvironment != null) {
      ourAgentEnvironment.patchEnvironment(generalCommandLine.getEnvironment());
      // Cleared right after use, so each arming patches only one command line.
      ourAgentEnvironment = null;
    }
    return null;
  }
}
