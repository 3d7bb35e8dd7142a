// Part of the stand-in for Rider, which cannot be had here: a .NET run configuration that runs a
// command; each run gets a command line of its own.
package standin;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProcessRunConfiguration implements RunConfiguration {
    private final Project myProject;
    private final List<String> myCommand;

    public ProcessRunConfiguration(@NotNull Project project, @NotNull List<String> command) {
        myProject = project;
        myCommand = command;
    }

    @NotNull
    @Override
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        return new ProcessState(new GeneralCommandLine(myCommand));
    }

    @NotNull
    @Override
    public String getName() {
        return String.join(" ", myCommand);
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
