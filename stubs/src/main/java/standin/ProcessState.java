// Part of the stand-in for Rider, which cannot be had here: the state of a configuration that runs a
// command. IisExpressRunProfileState extends it; the plug-in reads applicationCommandLine by reflection.
package standin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ProgramRunner;

import org.jetbrains.annotations.NotNull;

public class ProcessState implements RunProfileState {
    @NotNull
    private final GeneralCommandLine applicationCommandLine;

    public ProcessState(@NotNull GeneralCommandLine applicationCommandLine) {
        this.applicationCommandLine = applicationCommandLine;
    }

    @NotNull
    public GeneralCommandLine getCommandLine() {
        return applicationCommandLine;
    }

    @NotNull
    @Override
    public ExecutionResult execute(Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
        ProcessHandler handler = new ProcessHandler(applicationCommandLine.createProcess());
        return () -> handler;
    }
}
