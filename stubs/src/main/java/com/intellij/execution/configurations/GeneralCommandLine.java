// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A command and the variables added to the inherited environment; the error stream is merged into
 * the output.
 */
public class GeneralCommandLine {
    private final List<String> myCommand;
    private final Map<String, String> myEnvironment = new LinkedHashMap<>();

    public GeneralCommandLine(@NotNull List<String> command) {
        myCommand = new ArrayList<>(command);
    }

    @NotNull
    public Map<String, String> getEnvironment() {
        return myEnvironment;
    }

    @NotNull
    public Process createProcess() throws ExecutionException {
        ProcessBuilder builder = new ProcessBuilder(myCommand).redirectErrorStream(true);
        builder.environment().putAll(myEnvironment);
        try {
            return builder.start();
        } catch (IOException | RuntimeException e) {
            throw new ExecutionException("Cannot run " + myCommand + ": " + e.getMessage());
        }
    }
}
