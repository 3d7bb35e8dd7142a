// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;

import org.jetbrains.annotations.NotNull;

public interface RunnerAndConfigurationSettings {
    @NotNull
    RunConfiguration getConfiguration();
}
