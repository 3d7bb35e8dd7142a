/*
 * Turns a profiler options string into the environment variables that make a launched .NET process
 * load the profiler. The constructor resolves the profiler GUID and the 64-bit agent path once.
 * patchEnvironment then writes these, together with the rebuilt options string, into whatever map
 * it is given.
 */
package com.alvero.riderPlugin;

import com.alvero.agent.AgentCommandLine;
import com.alvero.agent.StartupOptions;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class YkAgentEnvironment {
  private final @NotNull AgentCommandLine agentCommandLine;
  private final @NotNull String profilerGuid;
  private final @NotNull String profilerPath64;

  public YkAgentEnvironment(@NotNull String options) {
    StartupOptions startupOptions = new StartupOptions();
    startupOptions.flags = 0;
    startupOptions.parse(options);
    agentCommandLine = new AgentCommandLine(startupOptions, "", "");

    profilerGuid = agentCommandLine.getIdeConfig().getProfilerGuid();
    profilerPath64 = agentCommandLine.getIdeConfig().getAgentPath(true);
  }

  public @NotNull String getGuid() {
    return this.profilerGuid;
  }

  public void patchEnvironment(@NotNull Map<String, String> environment) {
    // Both the COR_ and CORECLR_ variable sets are written, covering .NET Framework and .NET Core
    // runtimes; put overwrites any values already in the map.
    environment.put("COR_PROFILER", profilerGuid);
    environment.put("COR_ENABLE_PROFILING", "1");
    environment.put("CORECLR_PROFILER", profilerGuid);
    environment.put("CORECLR_ENABLE_PROFILING", "1");
    // Only the 64-bit agent path is set.
    environment.put("CORECLR_PROFILER_PATH_64", profilerPath64);
    environment.put("YNP_STARTUP_OPTIONS", agentCommandLine.buildOptions());
  }
}
