/*
 * Runs a WrappedAsyncRunConfiguration by first resolving its state asynchronously and then passing
 * that state to the base AsyncProgramRunner's non-public three-argument execute, which is reached
 * by reflection. The protected execute override supplies the run content: it optionally waits for
 * the state's preparation, executes the state with this runner and shows the result. canRun never
 * accepts anything, so this runner takes effect only when it is set on an environment explicitly,
 * as YkDotNetProgramRunner.restartWithAsyncRunner does.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.AsyncProgramRunner;
import com.intellij.execution.runners.DefaultProgramRunnerKt;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.jetbrains.rider.run.configurations.RequiresPreparationRunProfileState;
import com.alvero.agent.Log;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class LaunchSettingsRunner
    extends AsyncProgramRunner<YkSettings> {
  private static final String runnerId =
      "YkLaunchSettingsProgramRunner";

  @NotNull
  @Override
  public String getRunnerId() {
    return runnerId;
  }

  /**
   * Defers running the state until provide is called, so the same work can run at once or after
   * preparation finishes.
   */
  static interface ContentProvider {
    abstract @Nullable
    RunContentDescriptor provide();
  }

  /**
   * Returning false for every executor and profile keeps the platform from choosing this runner on
   * its own.
   */
  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // fake program runner
    return false;
  }

  @Override
  public void execute(
      @NotNull ExecutionEnvironment environment,
      @Nullable Callback callback
  ) throws ExecutionException {
    RunProfile profile = environment.getRunProfile();
    // Only wrapped configurations provide getStateAsync, so anything else is rejected before any
    // reflection.
    if (!(profile instanceof WrappedAsyncRunConfiguration)) {
      throw new ExecutionException(
          "Failed to profile IIS: unexpected profile " +
              profile.getClass().getName()
      );
    }

    // the three-argument execute of AsyncProgramRunner is not accessible directly
    Method execute;
    try {
      Class<?>[] argClasses = new Class<?>[3];
      argClasses[0] = ExecutionEnvironment.class;
      argClasses[1] = Callback.class;
      argClasses[2] = RunProfileState.class;
      // The lookup uses exact parameter types; if no such method exists this throws, and the error
      // is logged and reported as "execute method not found".
      execute = AsyncProgramRunner.class.getDeclaredMethod("execute", argClasses);
      execute.setAccessible(true);
    } catch (Throwable t) {
      Log.error(t);
      throw new ExecutionException(
          "Failed to profile IIS: execute method not found."
      );
    }

    // The state is always requested for the default Run executor, whatever executor started this
    // environment.
    Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    ((WrappedAsyncRunConfiguration) profile).
        getStateAsync(executor, environment).
        then(resolved -> {
          RunProfileState state = (RunProfileState) resolved;
          // A null state means nothing is executed and the callback is not invoked here.
          if (state != null) {
            try {
              // Exceptions from the reflective call, including those wrapped in
              // InvocationTargetException, are logged and not rethrown.
              execute.invoke(this, environment, callback, state);
            } catch (Throwable t) {
              Log.error(t);
            }
          }
          // The value returned from then is not used.
          return null;
        });
  }

  @NotNull
  @Override
  protected Promise<RunContentDescriptor> execute(
      @NotNull ExecutionEnvironment environment,
      @NotNull RunProfileState state
  ) {
    // An ExecutionException from the state is logged and yields a null descriptor instead of a
    // rejected promise.
    ContentProvider contentProvider =
        () -> {
        try {
          ExecutionResult executionResult =
              state.execute(
                  DefaultRunExecutor.getRunExecutorInstance(),
                  this
              );
          return DefaultProgramRunnerKt.showRunContent(
              executionResult,
              environment
          );
        } catch (ExecutionException e) {
          Log.error(e);
          return null;
        }
      };
    // States that need preparation are shown only after prepareExecutionAsync resolves; other
    // states run synchronously here and are returned in an already-resolved promise.
    if (state instanceof RequiresPreparationRunProfileState) {
      RequiresPreparationRunProfileState prepareState =
          (RequiresPreparationRunProfileState) state;
      return prepareState.prepareExecutionAsync(environment).then(o -> contentProvider.provide());
    }
    return Promises.resolvedPromise(contentProvider.provide());
  }
}
