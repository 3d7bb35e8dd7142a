// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run;

import com.intellij.execution.configurations.GeneralCommandLine;

import org.jetbrains.annotations.NotNull;

public class WorkerRunInfo {
    private final GeneralCommandLine myCommandLine;

    public WorkerRunInfo(@NotNull GeneralCommandLine commandLine) {
        myCommandLine = commandLine;
    }
}
