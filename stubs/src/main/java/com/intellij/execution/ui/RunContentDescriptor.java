// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

import org.jetbrains.annotations.Nullable;

public class RunContentDescriptor {
    private final ProcessHandler myProcessHandler;

    public RunContentDescriptor(@Nullable ProcessHandler processHandler) {
        myProcessHandler = processHandler;
    }
}
