// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run.configurations.launchSettings.iisexpress;

import com.intellij.execution.configurations.GeneralCommandLine;

import org.jetbrains.annotations.NotNull;

import standin.ProcessState;

public class IisExpressRunProfileState extends ProcessState {
    public IisExpressRunProfileState(@NotNull GeneralCommandLine applicationCommandLine) {
        super(applicationCommandLine);
    }
}
