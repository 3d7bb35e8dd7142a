/*
 * Handles the profile executor for .NET run configurations by launching them again through the
 * regular Run executor while the profiler environment is armed. execute stores a
 * YkAgentEnvironment in YkCmdPatcher.ourAgentEnvironment and subscribes a listener that clears it
 * once a process starts or fails to start. It then runs the configuration, and YkCmdPatcher
 * applies the variables to the next run command line. On builds with a baseline below 203, IIS
 * Express launch-settings configurations are instead restarted with LaunchSettingsRunner and a
 * wrapping configuration whose IisExpressPatcher patches the state directly.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionListener;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.rider.debugger.DotNetRunnerBase;
import com.jetbrains.rider.run.RiderAsyncProgramRunner;
import com.jetbrains.rider.run.configurations.AsyncRunConfiguration;
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfiguration;
import com.alvero.agent.Compatibility;
import com.alvero.agent.Log;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YkDotNetProgramRunner
    extends DefaultProgramRunner implements DotNetRunnerBase {
  private static final String runnerId = "YnpProfileDotNetRunnerBase";

  @NotNull
  @Override
  public String getRunnerId() {
    return runnerId;
  }

  @Override
  public boolean canRun(
      @NotNull String executorId,
      @NotNull RunProfile profile
  ) {
    // Accepts only YkExecutor's id, and even then rejects configurations that suppress the default
    // run action.
    return (executorId.equals(YkExecutor.EXECUTOR_ID)) &&
        !(profile instanceof RunConfigurationWithSuppressedDefaultRunAction);
  }

  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    // A non-null message from Compatibility.checkProblem aborts the launch before anything is
    // armed.
    @Nullable String problem = Compatibility.checkProblem();
    if (problem != null) {
      throw new ExecutionException(problem);
    }
    RunnerAndConfigurationSettings runnerAndConfigurationSettings =
        Objects.requireNonNull(environment.getRunnerAndConfigurationSettings());
    if (ApplicationInfo.getInstance().getBuild().getBaselineVersion() < 203) {
      // Returns only when the restart was issued; otherwise execution falls through to the normal
      // armed launch.
      if (restartWithAsyncRunner(environment)) return;
    }
    // Arming must come before runConfiguration, because YkCmdPatcher reads this static field when
    // it patches the run command line.
    YkCmdPatcher.ourAgentEnvironment = createAgentEnvironment(environment);
    // The listener is subscribed before the launch so that this run's start or failure is not
    // missed.
    ExecutionListenerImpl listener = new ExecutionListenerImpl(environment);
    try {
      // Uses the default Run executor, so the regular run path and its command-line patch
      // extensions run, and canRun keeps this runner from being chosen again.
      ExecutionUtil.runConfiguration(
          runnerAndConfigurationSettings,
          DefaultRunExecutor.getRunExecutorInstance()
      );
    } catch (Throwable t) {
      // A failed launch must not leave the environment armed or the listener subscribed.
      resetAgentEnvironment();
      Disposer.dispose(listener.disposable);
      throw t;
    }
  }

  private static void resetAgentEnvironment() {
    YkCmdPatcher.ourAgentEnvironment = null;
  }

  /**
   * Disarms the profiler environment and disconnects itself on the first processStarted or
   * processNotStarted reported on the project's execution topic; neither callback checks which
   * environment the event belongs to.
   */
  private static class ExecutionListenerImpl
      implements ExecutionListener {
    private final @NotNull Disposable disposable =
        Disposer.newDisposable();

    public ExecutionListenerImpl(ExecutionEnvironment environment) {
      // The bus connection is tied to disposable, so disposing it ends the subscription.
      environment.getProject().getMessageBus().
          connect(disposable).
          subscribe(ExecutionManager.EXECUTION_TOPIC, this);
    }

    @Override
    public void processStarted(
        @NotNull String executorId,
        @NotNull ExecutionEnvironment environment,
        @NotNull ProcessHandler handler
    ) {
      resetAgentEnvironment();
      Disposer.dispose(disposable);
    }

    @Override
    public void processNotStarted(
        @NotNull String executorId,
        @NotNull ExecutionEnvironment environment
    ) {
      resetAgentEnvironment();
      Disposer.dispose(disposable);
    }
  }

  @Override
  public @NotNull RunnerSettings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider) {
    // Gives each configuration a fresh YkSettings, which createAgentEnvironment later reads back.
    return new YkSettings();
  }

  @Override
  public @NotNull SettingsEditor<RunnerSettings> getSettingsEditor(@NotNull Executor executor, @NotNull RunConfiguration configuration) {
    return new YkSettingsEditor();
  }

  /**
   * Uses the options stored in the environment's runner settings, or "tracing" when none are stored.
   */
  private @NotNull YkAgentEnvironment createAgentEnvironment(@NotNull ExecutionEnvironment environment) {
    // The cast assumes the runner settings are YkSettings or null; any other type throws
    // ClassCastException.
    YkSettings settings = (YkSettings) environment.getRunnerSettings();
    String options = settings == null ? null : settings.myExternalizedOptions;
    // For example, settings holding empty options are skipped by YkSettings.writeExternal, read
    // back as null, and so fall back to "tracing".
    YkAgentEnvironment agentEnvironment =
        new YkAgentEnvironment(options == null ? "tracing" : options);
    Log.info("Profiler GUID: " + agentEnvironment.getGuid());
    return agentEnvironment;
  }

  private boolean restartWithAsyncRunner(
      @NotNull ExecutionEnvironment environment
  ) {
    // Restarts only IIS Express launch-settings configurations; for anything else it returns false
    // so that execute continues with its normal path.
    RunProfile runProfile = environment.getRunProfile();
    RunnerAndConfigurationSettings runnerAndConfigurationSettings =
        Objects.requireNonNull(environment.getRunnerAndConfigurationSettings());
    if (!(runnerAndConfigurationSettings.getConfiguration() instanceof LaunchSettingsConfiguration)) return false;
    if (!"IIS Express".equals(
        ((LaunchSettingsConfiguration) runProfile).getParameters().getProfileName()
    )) return false;

    // A fresh environment for the default Run executor, so the restart does not come back to this
    // profile-executor runner.
    ExecutionEnvironmentBuilder environmentBuilder =
        Objects.requireNonNull(ExecutionUtil
            .createEnvironment(
                DefaultRunExecutor.getRunExecutorInstance(),
                runnerAndConfigurationSettings
            ));

    ProgramRunner runner = ProgramRunner.getRunner(
        DefaultRunExecutor.getRunExecutorInstance().getId(),
        runProfile
    );

    // Starts as true so that LaunchSettingsRunner is used if the RiderAsyncProgramRunner check
    // itself throws.
    boolean replaceRunner = true;
    try {
      replaceRunner = !(runner instanceof RiderAsyncProgramRunner);
    } catch (Throwable t) {}
    // A runner that is already a RiderAsyncProgramRunner is kept; any other runner is replaced.
    if (replaceRunner) {
      environmentBuilder.runner(new LaunchSettingsRunner());
    }

    IisExpressPatcher patcher =
        new IisExpressPatcher(createAgentEnvironment(environment));
    // The wrapped configuration carries the patcher, so the agent variables go into the IIS
    // Express state directly; YkCmdPatcher's static field is not armed on this path.
    environmentBuilder.runProfile(new WrappedAsyncRunConfiguration(
        runProfile,
        (AsyncRunConfiguration) runProfile,
        patcher
    ));

    ExecutionManager.getInstance(environment.getProject()).
        restartRunProfile(environmentBuilder.build());
    // true tells execute that the launch has been handed over to the restart.
    return true;
  }
}
