/*
 * Adds the profiler's environment variables to the command line of an IIS Express run state and
 * returns that same state, so it can sit in a state pipeline as a Function. The command line is
 * read by reflection, and its environment map is changed in place through
 * YkAgentEnvironment.patchEnvironment; no new state or command line is built. A failure is logged
 * and leaves the state unpatched but still usable.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfileState;
import com.jetbrains.rider.run.configurations.launchSettings.iisexpress.IisExpressRunProfileState;
import com.alvero.agent.Log;

import java.lang.reflect.Field;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class IisExpressPatcher implements Function<RunProfileState, RunProfileState> {
  private final @NotNull YkAgentEnvironment agentEnvironment;

  public IisExpressPatcher(@NotNull YkAgentEnvironment agentEnvironment) {
    this.agentEnvironment = agentEnvironment;
  }

  public @NotNull RunProfileState patchState(@NotNull RunProfileState state) {
    if (state instanceof IisExpressRunProfileState) {
      try {
        // the command line is kept in a non-public field of the state's superclass
        Class stateClass = state.getClass();
        // Only the immediate superclass of the runtime class is searched, so a deeper subclass
        // makes getDeclaredField throw, and the catch below logs that as a warning.
        Class runProfileClass = stateClass.getSuperclass();
        Field f = runProfileClass.getDeclaredField("applicationCommandLine");
        f.setAccessible(true);
        GeneralCommandLine cmdLine = (GeneralCommandLine) f.get(state);
        agentEnvironment.patchEnvironment(cmdLine.getEnvironment());
      } catch (Throwable t) {
        Log.warn(
            "Failed to profile IIS Express configuration",
            t
        );
      }
    } else {
      Log.info(
          "Failed to profile IIS Express configuration: " +
              state.getClass().getName()
      );
    }
    // The same instance is returned on every path, patched or not.
    return state;
  }

  @Override
  public @NotNull RunProfileState apply(@NotNull RunProfileState state) {
    return patchState(state);
  }
}
